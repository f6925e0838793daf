package com.uikit.lib.common

typealias WallpaperTopBinder = common.screen.util.ScreenHelper
