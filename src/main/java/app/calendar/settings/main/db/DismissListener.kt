/*
 * Passes a schedule bean from the create dialog's save callback back to the home tab.
 */
package app.calendar.settings.main.db

import com.seltetra.ui.main.home.HomeFragment
import app.calendar.settings.db.ScheduleBean
import app.ui.main.schedule.dialog.create.CreateScheduleDialog

class DismissListener(
    private val fragment: HomeFragment
) : CreateScheduleDialog.OnScheduleSavedListener {

    /**
     * Hands the bean unchanged to notifyPickerDismissed on the fragment.
     */
    override fun onDismiss(
        it: ScheduleBean
    ) {
        fragment.notifyPickerDismissed(it)
    }
}
