package app.di.module

import app.auth.service.AppRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory lambda for AppRepository; it ignores scope and parameters and returns a fresh
 * instance each call.
 */
object AppRepositoryFactory : (Scope, ParametersHolder) -> AppRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AppRepository {
        return AppRepository()
    }
}
