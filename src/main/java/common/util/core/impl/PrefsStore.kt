package common.util.core.impl

typealias PrefsStore = app.data.core.core.core.PrefsStore
