package com.common.main.main

typealias AppPreferences = app.data.core.core.core.PrefsStore
