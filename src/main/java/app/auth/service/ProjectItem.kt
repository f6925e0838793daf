package app.auth.service

typealias ProjectItem = AuthRepositoryImpl
