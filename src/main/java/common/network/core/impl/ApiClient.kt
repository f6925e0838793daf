package common.network.core.impl

typealias ApiClient = app.network.ApiClient
