package app.auth.service

/** The schedule repository is the schedule DAO. */
typealias DismissCallback = app.calendar.settings.db.DismissCallback
