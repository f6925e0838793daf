package com.dorvetor.lpkk.ukdk.utffg

import com.umeng.analytics.MobclickAgent
import common.widget.dialog.custom.WithdrawDialog

class WithdrawDialogAction(private val activity: AccountSettingsActivity) : () -> Unit {
    override fun invoke() {
        showWithdrawDialog()
    }

    /** 显示撤回协议的确认对话框 */
    private fun showWithdrawDialog() {
        MobclickAgent.onEvent(activity, "cxxy")
        // One shared dialog instance lives on the activity, created lazily on first use.
        if (activity.withdrawDialog == null) {
            activity.withdrawDialog = WithdrawDialog(activity)
        }
        // Only a confirm triggers the revoke toast and the delayed exit; cancelling keeps consent.
        activity.withdrawDialog!!.setOnDismissListener(AgreementRevokedAction(activity))
        activity.withdrawDialog!!.show()
    }
}
