package app.adapter.base.list.core.listener

typealias OnItemChildClickListener = com.chad.library.adapter.base.listener.OnItemChildClickListener
