package api

typealias ApiService = app.data.remote.api.ApiService
