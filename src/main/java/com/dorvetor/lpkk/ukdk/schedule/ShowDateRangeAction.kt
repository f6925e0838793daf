package com.dorvetor.lpkk.ukdk.schedule

import app.ui.schedule.editor.view.widget.dialog.DateRangeDialog

class ShowDateRangeAction(private val editOuterScheduler: EditScheduleActivity) : () -> Unit {
    override operator fun invoke() {
        val s = editOuterScheduler.s!!

        // Every !! argument must be non-null or this throws before the dialog opens; allDay and
        // location are passed as they are.
        DateRangeDialog(
            editOuterScheduler,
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
            remindSettingValue!!.repeatContent = s.repeatContent
            // The listener writes the chosen values back into the same s.
            setResultListener(DateRangeResultListener(editOuterScheduler))
            show(editOuterScheduler.supportFragmentManager, "date1")
        }
    }
}
