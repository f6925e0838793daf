package com.widget.titlebar.ext

import android.app.Activity
import android.view.View
import common.screen.util.ScreenHelper

/** Pads this screen's title bar by the status bar's height. */
fun Activity.initTitleBar(view: View?) = ScreenHelper.bind(this, view)
