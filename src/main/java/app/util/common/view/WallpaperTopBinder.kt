package app.util.common.view

typealias WallpaperTopBinder = common.screen.util.ScreenHelper
