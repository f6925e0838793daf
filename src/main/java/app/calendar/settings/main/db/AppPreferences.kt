package app.calendar.settings.main.db

/** The home tab. */
typealias AppPreferences = com.seltetra.ui.main.home.AppPreferences
