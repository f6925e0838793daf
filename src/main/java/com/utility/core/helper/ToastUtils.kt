package com.utility.core.helper

typealias ToastUtils = common.core.lib.util.ToastUtils
