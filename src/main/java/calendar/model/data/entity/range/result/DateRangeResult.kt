package calendar.model.data.entity.range.result

/**
 * The date-range dialog's result: the picked range with its remind and repeat settings, and the
 * values the caller handed it, passed back unchanged.
 */
class DateRangeResult(
    val startTime: Long,
    val endTime: Long,
    val allDay: Boolean,
    val repeat: Int,
    val name: String,
    val note: String,
    val color: Int,
    val location: String?,
    val remindType: Int,
    val remindHour: String?,
    val remindMinute: String?,
    val repeatContent: String?
) {
    /**
     * These are second names for startTime and endTime, read from them each time, so they never
     * differ.
     */
    val startDate: Long get() = startTime
    val endDate: Long get() = endTime
}
