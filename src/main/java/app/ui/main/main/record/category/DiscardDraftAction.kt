/*
 * The confirm handler marks the create-schedule dialog's result as cancelled, then closes it, so
 * the result is already set when it closes.
 */
package app.ui.main.main.record.category

import app.ui.main.schedule.dialog.create.CreateScheduleDialog
import android.app.Activity
import app.ui.common.common.common.common.dialog.ConfirmDialog

/**
 * 取消并关闭
 */
internal class DiscardDraftAction(private val adapter: CreateScheduleDialog) : ConfirmDialog.OnConfirmListener {
    override fun onClick() {
        adapter.dismissResult = Activity.RESULT_CANCELED
        adapter.dismiss()
    }
}
