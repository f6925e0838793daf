package common.dialog.lib.core

import android.app.Activity

/** The last confirmation before the account is deleted (type 1). */
class AccountDeletionConfirmDialog(activity: Activity, type: Int) :
    PromptDialog(activity, "注销账号", "注销后账号数据将被清除且无法恢复，确定注销吗？") {

    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Replaces any earlier onConfirmed. The listener runs only on confirm, after the dialog is
     * dismissed.
     */
    fun setOnConfirmListener(listener: OnConfirmListener) {
        onConfirmed = { listener.onConfirm() }
    }
}
