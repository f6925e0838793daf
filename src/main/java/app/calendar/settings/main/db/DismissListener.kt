package app.calendar.settings.main.db

import com.seltetra.ui.main.home.AppPreferences
import app.calendar.settings.db.SettingsRecord
import app.ui.main.schedule.dialog.create.CategoryAdapter

/**
 * Forwards the dismissed record back to the preferences fragment that opened the picker.
 */
class DismissListener(
    private val fragment: AppPreferences
) : CategoryAdapter.DismissCallback {

    override fun onDismiss(
        it: SettingsRecord
    ) {
        fragment.notifyPickerDismissed(it)
    }
}
