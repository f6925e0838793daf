/*
 * Builds AuthViewModel for Koin, passing the scope's AuthService as its api argument.
 */
package app.di.module.viewmodel

import app.auth.service.AuthService
import app.auth.AuthViewModel
import org.koin.core.definition.Definition

/**
 * Koin's get fails here when no AuthService is registered.
 */
val AuthViewModelDefinition: Definition<AuthViewModel> = {
    AuthViewModel(
        api = get<AuthService>()
    )
}
