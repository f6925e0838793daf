package app.calendar.settings.main.db

import app.calendar.settings.db.SettingsRecord

/**
 * Orders records by sortKey; the type parameter T is not used in the comparison.
 */
class EventComparator<T> :
    Comparator<SettingsRecord> {

    override fun compare(
        lhs: SettingsRecord,
        rhs: SettingsRecord
    ) = compareValues(
        lhs.sortKey,
        rhs.sortKey
    )
}
