package app.di.koin.modules

import app.auth.AuthRepository
import app.data.remote.api.ApiService
import app.data.remote.api.ProjectItemRepository
import app.network.ApiClient
import org.koin.dsl.module

/**
 * Loaded into Koin at startup; an ApiService binding must exist or get() fails on first resolve.
 */
val repositoryModule = module {
    single<ApiService> { ApiClient(2).create() }
    // Both singletons are built on the shared ApiService instance.
    single { ProjectItemRepository(get<ApiService>()) }
    single { AuthRepository(get<ApiService>()) }
}
