/*
 * Receives the range picked in the date range dialog and copies its start, end and all-day flag
 * into the activity's schedule. It then redraws the start and end labels, so the schedule must
 * already be loaded.
 */
package com.dorvetor.lpkk.ukdk.schedule

import calendar.model.data.entity.range.result.DateRangeResult
import app.ui.schedule.editor.view.widget.dialog.DateRangeDialog.ResultListener

class EndTimeResultListener(private val activity: EditScheduleActivity) : ResultListener {
    override fun onResult(result: DateRangeResult) {
        val s = activity.s!!

        if (s.allDay != result.allDay)
        EditScheduleActivity.callUpdateAllDay(activity)

        s.startTime = result.startTime
        s.endTime = result.endTime
        s.allDay = result.allDay

        EditScheduleActivity.callUpdateStartTime(activity)
        EditScheduleActivity.callUpdateEndTime(activity)
    }
}
