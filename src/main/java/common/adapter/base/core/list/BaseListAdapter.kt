package common.adapter.base.core.list

typealias BaseListAdapter<T, VH> = com.chad.library.adapter.base.BaseQuickAdapter<T, VH>
