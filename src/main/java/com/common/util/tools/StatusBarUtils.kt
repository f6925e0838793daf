package com.common.util.tools

typealias StatusBarUtils = common.screen.util.ScreenHelper
