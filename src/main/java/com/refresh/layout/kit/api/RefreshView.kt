package com.refresh.layout.kit.api

typealias RefreshView = com.scwang.smart.refresh.layout.api.RefreshLayout
