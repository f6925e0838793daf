/*
 * On click, logs the "zhzx" event with MobclickAgent and shows the account deletion notice dialog.
 * The dialog is created once and kept on the activity. When it is dismissed, the activity's
 * onDeletionNoticeConfirmed runs.
 */
package com.dorvetor.lpkk.ukdk.utffg

import com.umeng.analytics.MobclickAgent
import common.widget.dialog.custom.AccountDeletionNoticeDialog

class AccountDeletionNoticeAction(private val activity: AccountSettingsActivity) : () -> Unit {
    override fun invoke() {
        showFeedbackDialog()
    }

    /** 显示反馈方式选择对话框 */
    private fun showFeedbackDialog() {
        MobclickAgent.onEvent(activity, "zhzx")
        if (activity.deletionNoticeDialog == null) activity.deletionNoticeDialog =
            AccountDeletionNoticeDialog(activity, 0)
        activity.deletionNoticeDialog!!.setOnDismissListener(AccountDeletionNoticeConfirmedAction(activity))
        activity.deletionNoticeDialog!!.show()
    }
}
