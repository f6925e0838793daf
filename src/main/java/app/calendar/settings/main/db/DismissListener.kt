package app.calendar.settings.main.db

import app.calendar.settings.db.SettingsRecord
import app.calendar.settings.main.db.picker.CategoryAdapter

/**
 * Forwards the dismissed record back to the preferences fragment that opened the picker.
 */
class DismissListener(
    private val fragment: AppPreferences
) : CategoryAdapter.Callback {

    override fun onDismiss(
        it: SettingsRecord
    ) {
        fragment.notifyPickerDismissed(it)
    }
}
