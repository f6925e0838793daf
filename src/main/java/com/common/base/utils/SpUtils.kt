package com.common.base.utils

typealias SpUtils = app.data.core.core.core.PrefsStore
