package app.di.module

import app.auth.service.AuthRepositoryImpl
import app.auth.service.AuthService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds AuthRepositoryImpl from the AuthService resolved in the same scope; resolution fails if
 * no AuthService definition is loaded.
 */
object AuthRepositoryFactory : (Scope, ParametersHolder) -> AuthRepositoryImpl {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthRepositoryImpl {
        return AuthRepositoryImpl(
            authService = scope.get<AuthService>()
        )
    }
}
