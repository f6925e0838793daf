package app.util.core.common

typealias ToastUtils = common.core.lib.util.ToastUtils
