package com.taltenia.trrafaf.schedule

import app.calendar.settings.db.SettingsRecord

/**
 * Pushes the updated record to the repository, then publishes the key event.
 */
class ScheduleUpdateCoroutine(
    private val viewModel: ScheduleViewModel,
    private val photoDaoBean: SettingsRecord,
    private val keyEvent: String
) {
    suspend operator fun invoke() {
        viewModel.cameraRepository.pushRecord(photoDaoBean)
        // Runs after pushRecord completes; an exception from pushRecord skips this, so the key
        // event signals a finished push.
        viewModel.message.set(keyEvent)

    }

}
