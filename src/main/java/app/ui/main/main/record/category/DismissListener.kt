/*
 * When the date range dialog is dismissed, this sets dismissResult on the given
 * CreateScheduleDialog to 1.
 */
package app.ui.main.main.record.category

import app.ui.main.schedule.dialog.create.CreateScheduleDialog
import app.ui.schedule.editor.view.widget.dialog.DateRangeDialog

/**
 * 关闭时将结果设为1
 *
 */
internal class DismissListener(private val adapter: CreateScheduleDialog) : DateRangeDialog.DismissCallback {
    override fun onDismiss() {
        adapter.dismissResult = 1
    }
}
