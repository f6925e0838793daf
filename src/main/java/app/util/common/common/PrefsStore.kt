package app.util.common.common

typealias PrefsStore = app.data.core.core.core.PrefsStore
