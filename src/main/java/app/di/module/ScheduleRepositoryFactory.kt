package app.di.module

import app.auth.service.ScheduleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory lambda for ScheduleRepository; it ignores scope and parameters and returns a fresh
 * instance each call.
 */
object ScheduleRepositoryFactory : (Scope, ParametersHolder) -> ScheduleRepository {
    /**
     * Makes a new one on each call, but the single definition calls this only once.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ScheduleRepository {
        return ScheduleRepository()
    }
}
