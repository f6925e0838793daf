package com.dorvetor.lpkk.ukdk.schedule

class ToggleCompleteAction(private val editOuterScheduler: EditScheduleActivity) : () -> Unit {
    override operator fun invoke() {
        // With no s this does nothing, and no update call is made.
        val s = editOuterScheduler.s
        if (s != null) {
            s.completed = !s.completed
            EditScheduleActivity.callUpdateComplete(editOuterScheduler)
        }
    }
}
