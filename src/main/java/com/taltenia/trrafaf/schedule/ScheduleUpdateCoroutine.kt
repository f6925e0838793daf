package com.taltenia.trrafaf.schedule

import app.calendar.settings.db.ScheduleBean

/**
 * Pushes the updated record to the repository, then publishes the key event.
 */
class ScheduleUpdateCoroutine(
    private val viewModel: ScheduleViewModel,
    private val schedule: ScheduleBean,
    private val keyEvent: String
) {
    suspend operator fun invoke() {
        viewModel.scheduleRepository.update(schedule)
        // Runs after update completes; an exception from update skips this, so the key
        // event signals a finished push.
        viewModel.message.value = keyEvent

    }

}
