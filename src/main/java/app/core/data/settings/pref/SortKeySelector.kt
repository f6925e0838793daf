package app.core.data.settings.pref

import app.calendar.settings.db.ScheduleBean

/**
 * Selects the comparable key by which a [ScheduleBean] is sorted.
 */
object SortKeySelector : (ScheduleBean) -> Comparable<*> {

	/**
	 * This orders records by title, unlike SettingsSortComparator, which uses sortKey.
	 */
	override fun invoke(it: ScheduleBean): Comparable<*> {
		// Return the record's title
		return it.title
	}

}
