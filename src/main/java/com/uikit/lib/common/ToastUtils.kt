package com.uikit.lib.common

typealias ToastUtils = common.core.lib.util.ToastUtils
