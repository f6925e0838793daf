package lib.store.main

typealias PrefsHelper = app.data.core.core.core.PrefsStore
