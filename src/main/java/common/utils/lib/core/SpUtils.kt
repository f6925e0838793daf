package common.utils.lib.core

typealias SpUtils = app.data.core.core.core.PrefsStore
