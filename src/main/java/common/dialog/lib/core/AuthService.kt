package common.dialog.lib.core

/** The withdraw dialog, under the name the account screen holds it by. */
typealias AuthService = common.widget.dialog.custom.WithdrawDialog
