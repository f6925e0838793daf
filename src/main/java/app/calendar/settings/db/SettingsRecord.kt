package app.calendar.settings.db

/**
 * Mutable record with defaults, so a bare instance is usable before any field is set.
 */
class SettingsRecord {
    var enabled: Boolean = false
    var vibrate: Boolean = false
    var checked: Boolean = false
    var title: String = ""
    /**
     * Nullable, so readers must handle null as well as the zero default.
     */
    var startMillis: Long? = 0
    var endMillis: Long? = 0
    var active: Boolean = true
    var repeatType: Int? = 0
    /**
     * Start time is held as zero-padded text, defaulting to nine o'clock.
     */
    var startHour: String = "09"
    var startMinute: String = "00"
    var location: String? = ""
    var priority: Int? = 0
    var color: Int? = 0
    var note: String = ""
    var tag: String = ""
    var order: Int? = 0
    var reminder: Int? = 0
    var detail: String = ""
    var summary: String = ""
    var colorName: String = "monthbg_color_1"
    var imagePath: String = ""

    var index: Int = 0

    var lastSyncMillis: Long? = 0
}
