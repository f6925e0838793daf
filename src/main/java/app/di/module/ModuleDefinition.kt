package app.di.module

import app.auth.service.AppRepository
import app.auth.service.AuthService
import app.auth.service.MemoItem
import app.auth.service.ProjectItem
import common.SharedComponent
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import kotlin.jvm.functions.Function1

/**
 * Registers five singletons in a Koin module. Each definition gets Kind.Single, so the container
 * builds one instance on first request and reuses it.
 */
object ModuleDefinition : Function1<Module, Unit> {
    override fun invoke(m: Module) {
        val service = AuthServiceDefinition
        // The two nulls leave the definition unnamed and unscoped, so lookups go by type alone;
        // registering a second AuthService here would clash.
        val authService = BeanDefinition<AuthService>(null, null, AuthService::class)
        authService.definition = service
        authService.kind = Kind.Single
        // Options(false, false) leaves both flags off: the bean is not created eagerly and not
        // allowed to override an existing one.
        m.declareDefinition(authService, Options(false, false))
        val service2 = ProjectItemDefinition
        val projectItem = BeanDefinition<ProjectItem>(null, null, ProjectItem::class)
        projectItem.definition = service2
        projectItem.kind = Kind.Single
        m.declareDefinition(projectItem, Options(false, false))
        val service4 = MemoItemDefinition
        val memoItem = BeanDefinition<MemoItem>(null, null, MemoItem::class)
        memoItem.definition = service4
        memoItem.kind = Kind.Single
        m.declareDefinition(memoItem, Options(false, false))
        val service3 = AppRepositoryDefinition
        val appRepository = BeanDefinition<AppRepository>(null, null, AppRepository::class)
        appRepository.definition = service3
        appRepository.kind = Kind.Single
        m.declareDefinition(appRepository, Options(false, false))
        val service5 = SharedComponentDefinition
        val sharedComponent = BeanDefinition<SharedComponent>(null, null, SharedComponent::class)
        sharedComponent.definition = service5
        sharedComponent.kind = Kind.Single
        m.declareDefinition(sharedComponent, Options(false, false))
    }
}
