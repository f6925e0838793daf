package shared.tools.common.util

typealias DeviceUtils = common.core.lib.util.DeviceUtils
