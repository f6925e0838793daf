package app.di.module

import org.koin.core.module.Module
import org.koin.dsl.module
import app.di.module.main.AppModule as ServiceDefinition

/**
 * Nothing here is built at startup; each definition is created on first lookup. override = false
 * makes a second definition of the same type fail.
 */
val serviceModule: Module = module(
    override = false,
    createdAtStart = false,
    moduleDeclaration = ServiceDefinition
)

val appModule: Module = module(
    override = false,
    createdAtStart = false,
    moduleDeclaration = ModuleDefinition
)

/**
 * Order matters when loading; serviceModule comes first so its definitions are registered before
 * appModule's.
 */
val modules: List<Module> = listOf(serviceModule, appModule)
