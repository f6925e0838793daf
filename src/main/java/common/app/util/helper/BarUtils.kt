package common.app.util.helper

typealias BarUtils = common.screen.util.ScreenHelper
