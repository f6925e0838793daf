package app.core.data.settings.pref

import app.calendar.settings.db.SettingsRecord

/**
 * Selects the comparable key by which a [SettingsRecord] is sorted.
 */
object SortKeySelector : (SettingsRecord) -> Comparable<*> {

	/**
	 * This orders records by title, unlike SettingsSortComparator, which uses sortKey.
	 */
	override fun invoke(it: SettingsRecord): Comparable<*> {
		// Return the record's title
		return it.title
	}

}
