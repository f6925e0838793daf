/*
 * Stores the priority number and label chosen in the priority dialog on the schedule, then has the
 * activity update the priority display.
 */
package com.dorvetor.lpkk.ukdk.schedule

import app.ui.core.core.core.core.dialog.PriorityDialog

internal class PrioritySelectCallback(private val activity: EditScheduleActivity) : PriorityDialog.OnPrioritySelectedListener {

    override fun onSelected(priorityContent: String, priority: Int) {
        activity.schedule!!.setPriority(priority)
        activity.schedule!!.setPriorityName(priorityContent)
        activity.callUpdatePriority()
    }
}
