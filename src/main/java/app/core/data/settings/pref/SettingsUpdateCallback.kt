package app.core.data.settings.pref

import com.seltetra.ui.main.home.AppPreferences
import app.calendar.settings.db.SettingsRecord

internal class SettingsUpdateCallback(
	private val scheduleDaoBean: SettingsRecord,
	private val appPreferences: AppPreferences
) : () -> Unit {

	override fun invoke() {
		update()
	}

	fun update() {
		// Stamp the time before saving, so the stored record carries its own modification time.
		scheduleDaoBean.lastModified = System.currentTimeMillis()
		AppPreferences.saveRecord(appPreferences, scheduleDaoBean)
	}
}
