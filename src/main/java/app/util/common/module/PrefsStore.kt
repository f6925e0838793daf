package app.util.common.module

typealias PrefsStore = app.data.core.core.core.PrefsStore
