/*
 * Save button click, handed straight to callSaveSchedule, which checks the title and writes the
 * record.
 */
package com.dorvetor.lpkk.ukdk.schedule

internal class SaveScheduleAction(private val activity: EditScheduleActivity) : () -> Unit {

    private fun onConfirm() {
        activity.callSaveSchedule()
    }

    override fun invoke() {
        onConfirm()
    }
}
