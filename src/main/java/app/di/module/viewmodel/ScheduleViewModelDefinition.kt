package app.di.module.viewmodel

import app.auth.service.AppRepository
import com.taltenia.trrafaf.schedule.ScheduleViewModel
import org.koin.core.definition.Definition

/**
 * Builds ScheduleViewModel from the AppRepository in the Koin scope; resolution fails when
 * AppRepository is unregistered.
 */
val ScheduleViewModelDefinition: Definition<ScheduleViewModel> = {
    ScheduleViewModel(
        cameraRepository = get<AppRepository>()
    )
}
