package service

typealias AuthService = app.auth.service.AuthService
