package com.dorvetor.lpkk.ukdk.schedule

import app.ui.schedule.editor.view.widget.dialog.DateRangeDialog

class ShowDateRangeAction(private val scheduleActivity: EditScheduleActivity) : () -> Unit {
    override operator fun invoke() {
        val s = scheduleActivity.s!!

        // Every !! argument must be non-null or this throws before the dialog opens; allDay and
        // location are passed as they are.
        DateRangeDialog(
            scheduleActivity,
            3,
            false,
            s.startTime!!,
            s.endTime!!,
            s.allDay,
            s.repeat!!,
            s.name!!,
            s.note!!,
            s.color!!,
            s.location
        ).apply {
            // The range starts from the schedule's repeat text, so a confirm keeps it unless
            // another is picked.
            editedRange!!.repeatContent = s.repeatContent
            // The listener writes the chosen values back into the same s.
            setResultListener(DateRangeResultListener(scheduleActivity))
            show(scheduleActivity.supportFragmentManager, "date1")
        }
    }
}
