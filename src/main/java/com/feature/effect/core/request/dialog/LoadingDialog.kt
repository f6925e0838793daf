package com.feature.effect.core.request.dialog

/** The notice that an effect could not be made. */
typealias LoadingDialog = app.ui.common.common.dialog.dialog.CancelDialog
