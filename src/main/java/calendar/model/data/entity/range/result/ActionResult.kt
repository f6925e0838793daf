package calendar.model.data.entity.range.result

/**
 * The date-range dialog's result: the picked range, and the values the caller handed it, passed
 * back unchanged.
 */
class ActionResult(
    val startTime: Long,
    val endTime: Long,
    val allDay: Boolean,
    val repeat: Int,
    val name: String,
    val note: String,
    val color: Int,
    val location: String?
) {
    val startDate: Long get() = startTime
    val endDate: Long get() = endTime
}
