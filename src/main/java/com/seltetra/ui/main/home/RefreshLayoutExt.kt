package com.seltetra.ui.main.home

import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout

// The two SmartRefreshLayout members the home tab calls by these names.

/** Hands pull-to-refresh to [listener]. */
fun SmartRefreshLayout.칼쁘칼쁘상쁘쁘칼칼추(listener: OnRefreshListener) {
    setOnRefreshListener(listener)
}

/** Turns pull-to-refresh on or off. */
fun SmartRefreshLayout.칼추칼추추쁘상(enabled: Boolean) {
    // When false, pulling down no longer starts a refresh, so the listener is not called.
    setEnableRefresh(enabled)
}
