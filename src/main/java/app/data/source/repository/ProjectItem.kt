package app.data.source.repository

typealias ProjectItem = app.auth.service.AuthRepositoryImpl
