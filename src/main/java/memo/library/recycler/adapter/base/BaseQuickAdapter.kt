package memo.library.recycler.adapter.base

typealias BaseQuickAdapter<T, VH> = com.chad.library.adapter.base.BaseQuickAdapter<T, VH>
