/*
 * Supplies a Koin factory function that builds an AuthService without using the scope or
 * parameters it receives.
 */
package app.di.module

import app.auth.service.AuthService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AuthServiceFactory : (Scope, ParametersHolder) -> AuthService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthService {
        // Each call constructs a new instance, since nothing is cached here.
        return AuthService()
    }
}
