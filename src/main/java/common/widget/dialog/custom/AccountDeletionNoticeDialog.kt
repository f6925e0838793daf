package common.widget.dialog.custom

import android.app.Activity
import common.dialog.lib.core.PromptDialog

/** What deleting the account means (type 0); the listener runs when the user goes on. */
class AccountDeletionNoticeDialog(activity: Activity, type: Int) :
    PromptDialog(activity, "账号注销须知", "注销后，账号下的日程、设置等数据将全部删除。") {

    interface OnDismissListener {
        fun onDismiss()
    }

    /**
     * The listener runs only when the user confirms, after the dialog is dismissed. Cancel never
     * calls it.
     */
    fun setOnDismissListener(listener: OnDismissListener) {
        onConfirmed = { listener.onDismiss() }
    }
}
