package app.feature.core.core.timer

/**
 * Row model for the delay list; flag marks the selected entry and is mutable so selection can
 * change in place.
 */
class DelayOption(
        val seconds: Int,
        var flag: Boolean
) {
    // The names the delay lists read these by.
    val time get() = seconds
    val value get() = seconds
    var isSelected by ::flag
    /**
     * Renames this setter so it does not clash on the JVM with the one isSelected declares.
     */
    @set:JvmName("selected")
    var selected by ::flag
}
