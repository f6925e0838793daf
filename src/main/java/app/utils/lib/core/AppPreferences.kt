package app.utils.lib.core

typealias AppPreferences = app.data.core.core.core.PrefsStore
