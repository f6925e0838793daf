package app.feature.core.core.timer

/** The timer's state: idle, or counting down to a call. */
enum class TimerState {
    /**
     * Also what TimerStore reports when nothing is stored yet.
     */
    DEFAULT,
    RUNNING
}
