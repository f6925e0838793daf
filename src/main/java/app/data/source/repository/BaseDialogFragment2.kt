package app.data.source.repository

typealias BaseDialogFragment2 = app.data.store.local.SessionStore
