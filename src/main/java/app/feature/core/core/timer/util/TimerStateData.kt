package app.feature.core.core.timer.util

import app.feature.core.core.timer.TimerState

/** The stored form of the timer's state. */
class TimerStateData(val state: TimerState)
