/*
 * Applies a confirmed date range dialog result to the activity's s, overwriting each field with
 * the result's value, and then asks the activity to redraw.
 */
package com.dorvetor.lpkk.ukdk.schedule

import calendar.model.data.entity.range.result.DateRangeResult
import app.ui.schedule.editor.view.widget.dialog.DateRangeDialog.ResultListener

class DateRangeResultListener(
    private val activity: EditScheduleActivity
) : ResultListener {
    override fun onResult(result: DateRangeResult) {
        // The !! throws if s is null, so s must still be set when the dialog confirms.
        val s = activity.s!!

        // Copies every field from the result, then refreshes the screen's rows.
        s.startTime = result.startTime
        s.endTime = result.endTime
        s.allDay = result.allDay
        s.repeat = result.repeat
        s.name = result.name
        s.note = result.note
        s.color = result.color
        s.location = result.location
        s.repeatContent = result.repeatContent
        activity.callRefreshSchedule()
    }
}
