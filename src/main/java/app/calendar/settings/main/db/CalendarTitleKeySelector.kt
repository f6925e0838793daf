package app.calendar.settings.main.db

import app.calendar.settings.db.SettingsRecord

/**
 * Key selector for ordering settings records by their title field.
 */
object CalendarTitleKeySelector :
    (SettingsRecord) -> Comparable<*> {

    override fun invoke(it: SettingsRecord) = it.title
}
