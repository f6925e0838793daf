package common.utils.lib.core

typealias WallpaperTopBinder = common.screen.util.ScreenHelper
