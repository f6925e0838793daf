package app.di.module

import app.auth.service.ScheduleRepository
import app.auth.service.AuthService

import app.auth.service.FeedbackRepository
import app.data.core.core.core.PrefsStore
import org.koin.core.module.Module

/**
 * Registers four singletons in a Koin module. Each is a single definition, so the container
 * builds one instance on first request and reuses it.
 */
object DataDefinitions : Function1<Module, Unit> {
    override fun invoke(m: Module) {
        // Unnamed definitions, so lookups go by type alone; registering a second AuthService here
        // would clash.
        m.single<AuthService>(definition = AuthServiceFactory)
        // Its factory gets AuthService from the scope at first use, so the order of these lines
        // does not matter.
        m.single<FeedbackRepository>(definition = FeedbackRepositoryFactory)
        // Registers the PrefsStore object itself, so injected and direct uses share one store.
        m.single<PrefsStore> { PrefsStore }
        m.single<ScheduleRepository>(definition = ScheduleRepositoryFactory)
    }
}
