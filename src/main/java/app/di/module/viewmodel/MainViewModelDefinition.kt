package app.di.module.viewmodel

import app.data.store.local.SessionStore
import com.taltenia.trrafaf.schedule.MainViewModel
import org.koin.core.definition.Definition

/**
 * MainViewModel depends only on SessionStore, resolved by Koin each time this definition runs.
 */
val MainViewModelDefinition: Definition<MainViewModel> = {
    MainViewModel(
        mainRepository = get<SessionStore>(),
    )
}
