package com.seltetra.app.module.time

/** The delay list. */
typealias TimeAdapter = app.feature.core.core.timer.DelayPickerAdapter
typealias DelayPickerFragment = app.feature.core.core.timer.DelayPickerFragment
