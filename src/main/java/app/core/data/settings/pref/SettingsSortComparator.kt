package app.core.data.settings.pref

import java.util.Comparator

import app.calendar.settings.db.ScheduleBean

class SettingsSortComparator<T> : Comparator<Any> {

    override fun compare(o1: Any, o2: Any): Int {
        // Non-ScheduleBean arguments throw ClassCastException; a null sortKey sorts first.
        return compareValues((o1 as ScheduleBean).sortKey, (o2 as ScheduleBean).sortKey)
    }
}
