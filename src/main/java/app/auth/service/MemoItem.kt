package app.auth.service

typealias MemoItem = app.data.store.local.SessionStore
