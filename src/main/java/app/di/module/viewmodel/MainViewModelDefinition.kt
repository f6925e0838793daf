package app.di.module.viewmodel

import app.data.core.core.core.PrefsStore
import com.taltenia.trrafaf.schedule.MainViewModel
import org.koin.core.definition.Definition

/**
 * MainViewModel depends only on PrefsStore, resolved by Koin each time this definition runs.
 */
val MainViewModelDefinition: Definition<MainViewModel> = {
    MainViewModel(
        prefs = get<PrefsStore>(),
    )
}
