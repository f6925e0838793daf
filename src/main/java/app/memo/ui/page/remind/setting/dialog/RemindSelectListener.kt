/*
 * Stores the reminder picked in a RemindTimeDialog into the owning DateRangeDialog's editedRange,
 * then shows its text in the remind-date label.
 */
package app.memo.ui.page.remind.setting.dialog

import app.ui.schedule.editor.view.widget.dialog.DateRangeDialog
import android.widget.TextView
import com.ys.memo.kiharu.R
import app.ui.memo.schedule.remind.time.dialog.RemindTimeDialog

class RemindSelectListener : RemindTimeDialog.OnRemindSelectedListener {
    private val dialog: DateRangeDialog

    constructor(dialog: DateRangeDialog) {
        this.dialog = dialog
    }

    override fun onRemindSelected(
        remindContent: String?,
        remindType: Int,
        customContent: String?,
        customTimeContent: String?
    ) {
        dialog.editedRange!!.remindType = remindType
        // Hour and minute values are stored only for types below 7; for other types the previously
        // stored values stay unchanged.
        if (remindType < 7) {
            dialog.editedRange!!.remindHourTime = customContent
            dialog.editedRange!!.remindMineTime = customTimeContent
        }

        val tvSelectionRemindDate = dialog.findCachedViewById(R.id.tv_selector_remind_date) as TextView
        tvSelectionRemindDate.text = remindContent
    }
}
