/*
 * Deletes the schedule open in the edit screen under the tag "delete_schedule", then finishes that
 * screen with result 101 once the view model's message equals that tag; with no schedule loaded it
 * does nothing.
 */
package com.renrino.app.ui.schedule

import com.dorvetor.lpkk.ukdk.schedule.EditScheduleActivity
import androidx.lifecycle.Observer

class DeleteScheduleAction(private val activity: EditScheduleActivity) : () -> Unit {

  override fun invoke() {
    activity.schedule?.let {
      activity.viewModel.deleteSchedule(it, "delete_schedule")
      activity.viewModel.message.observe(activity, Observer { message -> onDeleteResult(activity, message) })
    }
  }

  companion object {

    // Closes the screen once the deletion has been reported
    private fun onDeleteResult(activity: EditScheduleActivity, result: String) {
      if (result == "delete_schedule") {
        activity.setResult(101)
        activity.finish()
      }
    }
  }
}
