package common.widget.dialog.custom

import android.app.Activity
import common.dialog.lib.core.PromptDialog

/** Asks before the agreement consent is withdrawn; the listener runs once the user confirms. */
class WithdrawDialog(activity: Activity) :
    PromptDialog(activity, "撤回同意", "撤回同意后将无法继续使用本应用，确定撤回《用户协议》和《隐私政策》吗？") {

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
