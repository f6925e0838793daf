/*
 * Opens the repeat picker for the schedule being edited, building it once from the schedule's
 * repeat type and caching it on the activity.
 */
package com.dorvetor.lpkk.ukdk.schedule

import memo.ui.home.note.edit.form.dialog.RepeatDialog

internal class RepeatDialogAction(private val activity: EditScheduleActivity) :
    Function0<Unit> {
    private fun showRepeatTimeDialog() {
        if (activity.repeatDialog == null) {
            // Fails with a null-pointer exception if repeatType is still unset.
            activity.repeatDialog = RepeatDialog(activity, activity.schedule!!.repeatType!!)
        }
        val repeatDialog: RepeatDialog = activity.repeatDialog!!
        repeatDialog.setDismissCallback(RepeatSelectCallback(activity))
        repeatDialog.show(
            activity.supportFragmentManager,
            "selectorRepeatTimeDialog"
        )
    }

    override fun invoke() {
        showRepeatTimeDialog()
    }
}
