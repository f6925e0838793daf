/*
 * Opens the priority picker for the schedule being edited, creating it once and caching it on the
 * activity so later calls reuse it.
 */
package com.dorvetor.lpkk.ukdk.schedule

import app.ui.core.core.core.core.dialog.PriorityDialog

internal class PriorityDialogAction(private val activity: EditScheduleActivity) :
    Function0<Unit> {
    private fun showPriorityDialog() {
        if (activity.priorityDialog == null) {
            activity.priorityDialog = PriorityDialog(activity, activity.schedule!!.priority)
        }
        val priorityDialog: PriorityDialog = activity.priorityDialog!!
        priorityDialog.setOnSelectListener(PrioritySelectCallback(activity))
        priorityDialog.showNow(
            activity.supportFragmentManager,
            "selectorPriorityDialog"
        )
        // Passes the current priority again, since a reused dialog was built with the value the
        // schedule had back then.
        priorityDialog.setPriority(activity.schedule!!.priority)
    }

    override fun invoke() {
        showPriorityDialog()
    }
}
