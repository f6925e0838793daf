package com.quick.adapter.base.core.listener

typealias OnItemChildClickListener = com.chad.library.adapter.base.listener.OnItemChildClickListener
