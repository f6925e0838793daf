/*
 * Flips the completed flag on the activity's s and then reports the change; it does nothing while
 * s is null.
 */
package com.dorvetor.lpkk.ukdk.schedule

class ToggleCompleteAction(private val activity: EditScheduleActivity) : () -> Unit {
    override operator fun invoke() {
        val s = activity.s
        if (s != null) {
            s.completed = !s.completed
            EditScheduleActivity.callUpdateComplete(activity)
        }
    }
}
