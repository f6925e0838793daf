package app.ui.module.module.memo.edit

import app.ui.main.schedule.dialog.create.CreateScheduleDialog
import com.ui.memo.main.page.project.dialog.CreateProjectDialog

/**
 * Shows the month picker dialog, creating it on first use.
 */
fun openDialog(adapter: CreateScheduleDialog): () -> Unit = {
    if (adapter.taskCallback == null) {
        // The dialog is kept on the fragment and reused, so later calls only rebind the listener
        // and show it again.
        adapter.taskCallback = CreateProjectDialog(adapter.appContext, 2)
    }
    adapter.taskCallback!!.setListener(projectSelected(adapter))
    adapter.taskCallback!!.showNow(adapter.childFragmentManager, "newCreatProjectDialog")
    adapter.taskCallback!!.setMonthViewBackground(adapter.record!!.monthViewBackground!!)
}
