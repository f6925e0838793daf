package app.di.module

import app.auth.service.FeedbackRepository
import app.auth.service.AuthService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds FeedbackRepository from the AuthService resolved in the same scope; resolution fails if
 * no AuthService definition is loaded.
 */
object FeedbackRepositoryFactory : (Scope, ParametersHolder) -> FeedbackRepository {
    /**
     * Runs once, as FeedbackRepository is a single definition; parameters are unused.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): FeedbackRepository {
        return FeedbackRepository(
            authService = scope.get<AuthService>()
        )
    }
}
