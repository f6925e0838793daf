package app.base.core.core.core.core.widget

typealias BaseDialogFragment = memo.common.base.frame.core.dialog.DialogFragment
