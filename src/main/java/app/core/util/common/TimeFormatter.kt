package app.core.util.common

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Times as the schedule list shows them. */
object TimeFormatter {
    /**
     * A new formatter each call, since SimpleDateFormat is not thread-safe; times use the device
     * zone.
     */
    fun format(time: Long): String = SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault()).format(Date(time))

    /** Whole days from the day of [end] to today: positive once that day has passed. */
    fun overdueDays(end: Long): Int =
        ((startOfDay(System.currentTimeMillis()) - startOfDay(end)) / (24 * 60 * 60 * 1000L)).toInt()

    /**
     * Both ends go to midnight, so an end at 23:00 yesterday gives 1 even at 00:10 today.
     */
    private fun startOfDay(time: Long): Long = Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
