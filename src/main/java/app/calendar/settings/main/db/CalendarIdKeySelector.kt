package app.calendar.settings.main.db

import app.calendar.settings.db.SettingsRecord

/**
 * Selects the key field, the same value the time selector returns.
 */
object CalendarIdKeySelector :
    (SettingsRecord) -> Comparable<*> {

    override fun invoke(it: SettingsRecord) = it.key
}
