package com.refresh.layout.kit.listener

typealias RefreshListener = com.scwang.smart.refresh.layout.listener.OnRefreshListener
