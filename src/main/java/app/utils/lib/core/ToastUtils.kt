package app.utils.lib.core

typealias ToastUtils = common.core.lib.util.ToastUtils
