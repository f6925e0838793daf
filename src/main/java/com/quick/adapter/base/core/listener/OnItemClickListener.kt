package com.quick.adapter.base.core.listener

typealias OnItemClickListener = com.chad.library.adapter.base.listener.OnItemClickListener
