package app.ui.main.main.record.category

import android.app.Activity
import app.common.main.main.main.main.dialog.ActionDialog

/**
 * 取消并关闭
 */
internal class RemarkCancelAction(private val adapter: CategoryAdapter) : ActionDialog.OnActionListener {
    /**
     * Sets the result before dismissing so any code that runs on dismiss already sees it as
     * cancelled.
     */
    override fun onAction() {
        adapter.dismissResult = Activity.RESULT_CANCELED
        adapter.dismiss()
    }
}
