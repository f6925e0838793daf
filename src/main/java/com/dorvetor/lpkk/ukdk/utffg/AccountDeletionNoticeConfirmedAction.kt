/*
 * Dismiss listener for the account deletion notice dialog that passes the dismissal on to the
 * activity's onDeletionNoticeConfirmed.
 */
package com.dorvetor.lpkk.ukdk.utffg

import common.widget.dialog.custom.AccountDeletionNoticeDialog

class AccountDeletionNoticeConfirmedAction(private val activity: AccountSettingsActivity) : AccountDeletionNoticeDialog.OnDismissListener {
    override fun onDismiss() {
        activity.onDeletionNoticeConfirmed()
    }
}
