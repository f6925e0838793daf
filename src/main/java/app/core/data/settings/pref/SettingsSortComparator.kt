package app.core.data.settings.pref

import java.util.Comparator

import app.calendar.settings.db.SettingsRecord

class SettingsSortComparator<T> : Comparator<Any> {

    override fun compare(o1: Any, o2: Any): Int {
        // Non-SettingsRecord arguments throw ClassCastException; a null sortKey sorts first.
        return compareValues((o1 as SettingsRecord).sortKey, (o2 as SettingsRecord).sortKey)
    }
}
