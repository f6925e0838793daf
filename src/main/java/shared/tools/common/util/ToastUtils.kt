package shared.tools.common.util

typealias ToastUtils = common.core.lib.util.ToastUtils
