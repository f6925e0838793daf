/*
 * Returns a click action that opens the month-colour dialog; the dialog is made once and kept on
 * the owning dialog, and record and its monthViewBackground must be non-null or the last step
 * throws.
 */
package app.ui.module.module.memo.edit

import app.ui.main.schedule.dialog.create.CreateScheduleDialog
import com.ui.memo.main.page.project.dialog.CreateProjectDialog

/**
 * Shows the month picker dialog, creating it on first use.
 */
fun openMonthColorDialog(adapter: CreateScheduleDialog): () -> Unit = {
    if (adapter.monthColorDialog == null) {
        // Stored on the owning dialog, so every later call reuses this one instance.
        adapter.monthColorDialog = CreateProjectDialog(adapter.appContext, 2)
    }
    adapter.monthColorDialog!!.setListener(monthColorSelected(adapter))
    adapter.monthColorDialog!!.showNow(adapter.childFragmentManager, "newCreatProjectDialog")
    adapter.monthColorDialog!!.setMonthViewBackground(adapter.record!!.monthViewBackground!!)
}
