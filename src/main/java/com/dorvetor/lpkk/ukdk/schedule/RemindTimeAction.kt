/*
 * Shows the remind-time picker for the schedule being edited. Invoking it reuses the dialog cached
 * on the activity, or creates one and caches it there. It then attaches a new callback, shows the
 * dialog and fills it from the schedule.
 */
package com.dorvetor.lpkk.ukdk.schedule

import app.ui.memo.schedule.remind.time.dialog.RemindTimeDialog

/**
 * Opens remind-time picker dialog.
 */
internal class RemindTimeAction(
    private val activity: EditScheduleActivity
) : Function0<Unit> {
    override operator fun invoke() {
        showRemindTimeDialog()
    }

    private fun showRemindTimeDialog() {
        // Get existing picker instance or create new one
        val remindTimePicker = activity.remindTime
            ?: RemindTimeDialog(activity).also { activity.remindTime = it }

        // Set callback
        remindTimePicker.setListener(RemindSelectCallback(activity))

        // Show picker
        remindTimePicker.showNow(
            activity.getDialogFragmentManager(),
            "selectorRemindTimeDialog"
        )

        // The picker is filled only after showNow returns. A null schedule or remindType throws at
        // these !! checks.
        val model = activity.schedule!!
        val isAllDay = model.isAllDay
        val remindHour = model.remindHourTime
        val remindMinute = model.remindMineTime
        val remindType = model.remindType!!
        remindTimePicker.setRemindTime(
            isDay = isAllDay,
            newHour = remindHour,
            newMinute = remindMinute,
            index = remindType
        )
    }
}
