package app.ui.home.feature.call

/** The delay grid. */
typealias TimeAdapter = app.feature.core.core.timer.DelayPickerAdapter
typealias DelayPickerFragment = app.feature.core.core.timer.DelayPickerFragment
