package app.calendar.settings.db

typealias AuthService = app.calendar.settings.db.SettingsRecord
