package app.ui.schedule.editor.view.widget.dialog

/**
 * Empty callback that does nothing when invoked.
 */
object ScheduleTimeNone : () -> Unit {
    /**
     * Deliberately empty, so callers can pass it instead of null.
     */
    override fun invoke() {}
}
