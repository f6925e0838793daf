package app.data.store.local

/** The login session (flag, token, phone) lives in the one preferences store. */
typealias SessionStore = app.data.core.core.core.PrefsStore
