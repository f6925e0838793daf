package app.di.module.viewmodel

import app.auth.service.ScheduleRepository
import com.taltenia.trrafaf.schedule.ScheduleViewModel
import org.koin.core.definition.Definition

/**
 * Builds ScheduleViewModel from the ScheduleRepository in the Koin scope; resolution fails when
 * ScheduleRepository is unregistered.
 */
val ScheduleViewModelDefinition: Definition<ScheduleViewModel> = {
    ScheduleViewModel(
        scheduleRepository = get<ScheduleRepository>()
    )
}
