package shared.tools.common.util

typealias StatusBarUtils = common.screen.util.ScreenHelper
