/*
 * Writes a remind choice from the dialog into the schedule being edited, then calls the activity's
 * remind update.
 */
package com.dorvetor.lpkk.ukdk.schedule

import app.ui.memo.schedule.remind.time.dialog.RemindTimeDialog

internal class RemindSelectCallback(private val activity: EditScheduleActivity) :
    RemindTimeDialog.OnRemindSelectedListener {
    override fun onRemindSelected(
        remindContent: String?, remindType: Int, remindTime: String?,
        remindTitle: String?
    ) {
        // The type is stored for every choice; for types 7 and up the previous remindHourTime and
        // remindMineTime stay as they were.
        activity.schedule!!.remindType = remindType
        // Types from 7 upwards carry no time or title
        if (remindType < 7) {
            activity.schedule!!.remindHourTime = remindTime
            activity.schedule!!.remindMineTime = remindTitle
        }
        activity.callUpdateRemind()
    }
}
