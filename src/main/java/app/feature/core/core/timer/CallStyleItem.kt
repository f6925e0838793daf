package app.feature.core.core.timer

/**
 * Row model for the state list; visible toggles the row's shadow overlay.
 */
class CallStyleItem(val stateIndex: Int, val imageRes: Int, var visible: Boolean) {
    // The names the style list reads these by.
    val id get() = stateIndex
    /**
     * Reads and writes visible itself, so setting it toggles the shadow.
     */
    var isSelected by ::visible
}
