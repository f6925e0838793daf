/*
 * Applies a start time picked in the date-range dialog. A changed all-day setting triggers the
 * mismatch error, but location, start time and all-day are still copied to the schedule. Both the
 * start and end displays are then refreshed.
 */
package com.renrino.app.ui.schedule

import com.dorvetor.lpkk.ukdk.schedule.EditScheduleActivity
import app.ui.schedule.editor.view.widget.dialog.DateRangeDialog
import calendar.model.data.entity.range.result.DateRangeResult
class StartTimeResultListener(private val activity: EditScheduleActivity) : DateRangeDialog.OnRangeSelectedListener {

  override fun onRangeSelected(result: DateRangeResult) {
    if (activity.schedule!!.allDay != result.allDay) {
      EditScheduleActivity.showMismatchError(activity)
    }

    activity.schedule!!.location = result.location
    activity.schedule!!.startTime = result.startTime
    activity.schedule!!.allDay = result.allDay

    EditScheduleActivity.callUpdateStartTime(activity)
    EditScheduleActivity.callUpdateEndTime(activity)
  }
}
