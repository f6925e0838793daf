package common.style.model.data.item

/** The call style list. */
typealias ItemAdapter = app.feature.core.core.timer.TimerStateAdapter
typealias StyleItem = app.feature.core.core.timer.TimerStateItem
