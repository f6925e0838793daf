package com.common.util.tools

typealias ToastUtils = common.core.lib.util.ToastUtils
