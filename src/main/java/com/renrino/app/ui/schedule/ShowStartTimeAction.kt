package com.renrino.app.ui.schedule

import com.dorvetor.lpkk.ukdk.schedule.EditScheduleActivity
import app.ui.schedule.editor.view.widget.dialog.DateRangeDialog

/**
 * Same as ShowEndTimeAction except the third dialog argument is true and results go to
 * StartTimeResultListener.
 */
class ShowStartTimeAction(private val activity: EditScheduleActivity) : () -> Unit {

  /**
   * Throws on a null schedule or time, as ShowEndTimeAction does.
   */
  override fun invoke() {
    // The remaining constructor parameters keep their defaults
    val dialog = DateRangeDialog(activity, 2, true,
            activity.schedule!!.startTime!!, activity.schedule!!.endTime!!, activity.schedule!!.allDay)
    // The listener writes the picked start time, location and all-day flag into activity.schedule.
    dialog.setOnRangeSelected(StartTimeResultListener(activity))
    // Tagged "date2" so the fragment manager can tell it apart.
    dialog.show(activity.supportFragmentManager, "date2")
  }
}
