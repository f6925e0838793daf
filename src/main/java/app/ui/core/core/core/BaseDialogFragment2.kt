package app.ui.core.core.core

typealias BaseDialogFragment2<T, VH> = com.chad.library.adapter.base.BaseQuickAdapter<T, VH>
