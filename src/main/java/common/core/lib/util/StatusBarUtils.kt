package common.core.lib.util

typealias StatusBarUtils = common.screen.util.ScreenHelper
