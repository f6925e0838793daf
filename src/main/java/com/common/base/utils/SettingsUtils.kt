package com.common.base.utils

typealias SettingsUtils = app.data.core.core.core.PrefsStore
