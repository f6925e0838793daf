package com.utility.core.helper

typealias WallpaperTopBinder = common.screen.util.ScreenHelper
