package app.di.module

import org.koin.core.module.Module
import org.koin.dsl.module
import app.di.module.main.ViewModelDefinitions

/**
 * Nothing here is built at startup; each definition is created on first lookup. override = false
 * makes a second definition of the same type fail.
 */
val viewModelModule: Module = module(
    override = false,
    createdAtStart = false,
    moduleDeclaration = ViewModelDefinitions
)

/**
 * Same flags as viewModelModule; holds the four singletons from DataDefinitions.
 */
val dataModule: Module = module(
    override = false,
    createdAtStart = false,
    moduleDeclaration = DataDefinitions
)

/**
 * Order matters when loading; viewModelModule comes first so its definitions are registered before
 * dataModule's.
 */
val modules: List<Module> = listOf(viewModelModule, dataModule)
