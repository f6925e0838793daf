/*
 * Maps a ScheduleBean to its key as a comparable sort value.
 */
package app.calendar.settings.main.db

import app.calendar.settings.db.ScheduleBean

object CalendarIdKeySelector :
    (ScheduleBean) -> Comparable<*> {

    override fun invoke(it: ScheduleBean) = it.key
}
