/*
 * Maps a ScheduleBean to its title as a comparable sort value.
 */
package app.calendar.settings.main.db

import app.calendar.settings.db.ScheduleBean

object CalendarTitleKeySelector :
    (ScheduleBean) -> Comparable<*> {

    override fun invoke(it: ScheduleBean) = it.title
}
