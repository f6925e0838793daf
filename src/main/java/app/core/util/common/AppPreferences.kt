package app.core.util.common

typealias AppPreferences = app.data.core.core.core.PrefsStore
