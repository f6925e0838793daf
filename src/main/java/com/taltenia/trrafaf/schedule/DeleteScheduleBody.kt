package com.taltenia.trrafaf.schedule

import app.calendar.settings.db.SettingsRecord
suspend fun ScheduleViewModel.deleteScheduleBody(photoDaoBean: SettingsRecord, keyEvent: String) {
    // Message is set only after this returns; if it throws, message stays unchanged.
    cameraRepository.delete(photoDaoBean)
    message.value = keyEvent
}
