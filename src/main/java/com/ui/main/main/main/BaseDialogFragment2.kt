package com.ui.main.main.main

typealias BaseDialogFragment2<T, VH> = com.chad.library.adapter.base.BaseQuickAdapter<T, VH>
