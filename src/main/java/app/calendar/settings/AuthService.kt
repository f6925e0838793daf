package app.calendar.settings

typealias AuthService = app.calendar.settings.db.SettingsRecord
