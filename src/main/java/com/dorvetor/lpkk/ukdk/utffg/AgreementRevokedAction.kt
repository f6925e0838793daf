/*
 * When the dialog is dismissed, it shows a toast and schedules the activity's exit task on the
 * activity's handler.
 */
package com.dorvetor.lpkk.ukdk.utffg

import android.widget.Toast
import common.widget.dialog.custom.WithdrawDialog

/** 提示已撤销协议，并延时执行退出任务 */
class AgreementRevokedAction(private val activity: AccountSettingsActivity) : WithdrawDialog.OnDismissListener {
    override fun onDismiss() {
        Toast.makeText(activity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
        // The 3000 ms delay matches the three seconds that the toast announces.
        activity.delayHandler.postDelayed(activity.exitTask, 3000L)
    }
}
