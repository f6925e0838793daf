/*
 * Copies the repeat choice from a RepeatDialog into the DateRangeDialog's editedRange and mirrors
 * its text in the repeat label.
 */
package app.memo.ui.page.remind.setting.dialog

import app.ui.schedule.editor.view.widget.dialog.DateRangeDialog
import android.widget.TextView
import com.ys.memo.kiharu.R
import memo.ui.home.note.edit.form.dialog.RepeatDialog

class RepeatSelectListener : RepeatDialog.OnRepeatSelectedListener {
    private val dialog: DateRangeDialog

    constructor(dialog: DateRangeDialog) {
        this.dialog = dialog
    }

    /**
     * Assumes the dialog's editedRange is already set; if it is null, the !! throws.
     */
    override fun onRepeatSelected(repeatContent: String, repeatType: Int) {
        // Type and content are written together, so the stored range and the label set below
        // describe the same choice.
        dialog.editedRange!!.repeatType = repeatType
        dialog.editedRange!!.repeatContent = repeatContent

        val tvRepeatDate = dialog.findCachedViewById(R.id.tv_repeat_date) as TextView
        tvRepeatDate.text = repeatContent
    }
}
