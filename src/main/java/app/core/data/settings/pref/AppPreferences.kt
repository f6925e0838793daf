package app.core.data.settings.pref

/** The home tab. */
typealias AppPreferences = com.seltetra.ui.main.home.AppPreferences
