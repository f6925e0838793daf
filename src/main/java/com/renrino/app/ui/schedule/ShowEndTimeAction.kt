/*
 * Opens a date-range dialog seeded with the edited schedule's start, end and all-day values and
 * sends the pick to EndTimeResultListener, under the tag "date3"; it throws if the schedule or
 * either time is null.
 */
package com.renrino.app.ui.schedule

import com.dorvetor.lpkk.ukdk.schedule.EditScheduleActivity
import app.ui.schedule.editor.view.widget.dialog.DateRangeDialog
import com.dorvetor.lpkk.ukdk.schedule.EndTimeResultListener

class ShowEndTimeAction(private val activity: EditScheduleActivity) : () -> Unit {

  override fun invoke() {
    // The remaining constructor parameters keep their defaults
    val dialog = DateRangeDialog(activity, 2, false,
            activity.schedule!!.startTime!!, activity.schedule!!.endTime!!, activity.schedule!!.allDay)
    dialog.setResultListener(EndTimeResultListener(activity))
    dialog.show(activity.supportFragmentManager, "date3")
  }
}
