package common.network.lib.util

typealias ApiClient = app.network.ApiClient
