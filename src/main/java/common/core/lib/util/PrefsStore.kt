package common.core.lib.util

typealias PrefsStore = app.data.core.core.core.PrefsStore
