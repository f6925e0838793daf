package memo.app.ui.main.home.category

import app.ui.main.schedule.dialog.create.CreateScheduleDialog
import app.ui.core.core.core.core.dialog.PriorityDialog

internal class PriorityDismissListener(private val adapter: CreateScheduleDialog) : PriorityDialog.DismissCallback {

    /**
     * Dismissing the dialog always sets the result code to 1, however it was closed.
     */
    override fun onDismiss() {
        adapter.setResultCode(1)
    }
}
