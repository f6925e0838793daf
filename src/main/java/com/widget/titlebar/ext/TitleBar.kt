package com.widget.titlebar.ext

import android.app.Activity
import android.view.View
import common.screen.util.StatusBarHelper

/** Pads this screen's title bar by the status bar's height. */
fun Activity.initTitleBar(view: View?) = StatusBarHelper.bind(this, view)
