package com.store.data.entity

typealias ScheduleBean = app.calendar.settings.db.SettingsRecord
