/*
 * Orders schedule beans by sortKey through compareValues, where a null sortKey sorts first.
 */
package app.calendar.settings.main.db

import app.calendar.settings.db.ScheduleBean

class EventComparator<T> :
    Comparator<ScheduleBean> {

    override fun compare(
        lhs: ScheduleBean,
        rhs: ScheduleBean
    ) = compareValues(
        lhs.sortKey,
        rhs.sortKey
    )
}
