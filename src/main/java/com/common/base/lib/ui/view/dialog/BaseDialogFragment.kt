package com.common.base.lib.ui.view.dialog

typealias BaseDialogFragment = memo.common.base.frame.core.dialog.DialogFragment
