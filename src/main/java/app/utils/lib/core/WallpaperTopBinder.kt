package app.utils.lib.core

typealias WallpaperTopBinder = common.screen.util.ScreenHelper
