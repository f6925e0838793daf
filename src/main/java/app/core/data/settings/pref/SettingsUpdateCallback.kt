/*
 * Stamps the held ScheduleBean with the current time, then saves it through
 * HomeFragment.saveRecord; calling invoke is the same as calling update.
 */
package app.core.data.settings.pref

import com.seltetra.ui.main.home.HomeFragment
import app.calendar.settings.db.ScheduleBean

internal class SettingsUpdateCallback(
	private val scheduleDaoBean: ScheduleBean,
	private val appPreferences: HomeFragment
) : () -> Unit {

	override fun invoke() {
		update()
	}

	fun update() {
		// Set before the save so the stored record carries the new timestamp.
		scheduleDaoBean.lastModified = System.currentTimeMillis()
		HomeFragment.saveRecord(appPreferences, scheduleDaoBean)
	}
}
