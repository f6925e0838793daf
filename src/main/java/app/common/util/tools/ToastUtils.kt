package app.common.util.tools

typealias ToastUtils = common.core.lib.util.ToastUtils
