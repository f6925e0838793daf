package com.screen.app

typealias ScreenHelper = common.screen.util.ScreenHelper
