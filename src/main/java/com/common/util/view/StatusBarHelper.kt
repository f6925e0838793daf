package com.common.util.view

typealias StatusBarHelper = common.screen.util.ScreenHelper
