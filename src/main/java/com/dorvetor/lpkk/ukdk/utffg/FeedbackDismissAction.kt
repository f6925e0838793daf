package com.dorvetor.lpkk.ukdk.utffg

import common.widget.dialog.custom.FeedbackDialog

class FeedbackDismissAction(private val activity: AccountSettingsActivity) : FeedbackDialog.OnDismissListener {
    override fun onDismiss() {
        // Runs on every dismissal of the feedback dialog, whichever way it closes.
        activity.setSwitchStateDone()
    }
}
