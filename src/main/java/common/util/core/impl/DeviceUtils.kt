package common.util.core.impl

typealias DeviceUtils = common.core.lib.util.DeviceUtils
