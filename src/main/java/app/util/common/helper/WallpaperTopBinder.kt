package app.util.common.helper

typealias WallpaperTopBinder = common.screen.util.ScreenHelper
