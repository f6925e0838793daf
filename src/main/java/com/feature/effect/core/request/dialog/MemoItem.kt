package com.feature.effect.core.request.dialog

/** The progress dialog shown while an effect is made. */
typealias MemoItem = app.ui.common.common.dialog.dialog.ProjectItem
