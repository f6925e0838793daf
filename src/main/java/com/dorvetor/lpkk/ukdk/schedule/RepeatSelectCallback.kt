/*
 * Stores the chosen repeat type and its text in the schedule being edited, then calls the
 * activity's repeat update.
 */
package com.dorvetor.lpkk.ukdk.schedule

import memo.ui.home.note.edit.form.dialog.RepeatDialog

internal class RepeatSelectCallback(private val activity: EditScheduleActivity) :
    RepeatDialog.OnRepeatSelectedListener {
    override fun onRepeatSelected(repeatContent: String, selected: Int) {
        activity.schedule!!.repeatType = selected
        activity.schedule!!.repeatContent = repeatContent
        activity.callUpdateRepeat()
    }
}
