package com.taltenia.trrafaf.schedule

import app.calendar.settings.db.ScheduleBean

/**
 * Hands the record to the repository, gives it the row id it was stored under, then publishes
 * the key event.
 */
class ScheduleInsertCoroutine(
    private val viewModel: ScheduleViewModel,
    private val schedule: ScheduleBean,
    private val keyEvent: String
) {
    suspend operator fun invoke() {
        schedule.id = viewModel.scheduleRepository.insert(schedule).toInt()
        // Set only after insert returns, so observers never see the event before the
        // repository call; if that call throws, no event is published.
        viewModel.message.value = keyEvent
    }
}
