package com.common.view.util

typealias TitleBarUtil = common.screen.util.ScreenHelper
