package memo.util.time.format

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A new formatter is made on every call because SimpleDateFormat is not thread-safe. The default
 * time zone is used, and the year is left out.
 */
object DateFormatter {
    /** Month and day, e.g. "12月12日". */
    fun format(time: Long): String = SimpleDateFormat("MM月dd日", Locale.getDefault()).format(time)
}
