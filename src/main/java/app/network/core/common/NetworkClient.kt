package app.network.core.common

typealias NetworkClient = app.network.ApiClient
