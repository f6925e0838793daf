package app.data.db.entity

typealias AuthService = app.calendar.settings.db.SettingsRecord
