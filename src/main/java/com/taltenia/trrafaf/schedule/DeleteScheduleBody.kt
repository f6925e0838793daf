package com.taltenia.trrafaf.schedule

import app.calendar.settings.db.AuthService

suspend fun ScheduleViewModel.deleteScheduleBody(photoDaoBean: AuthService, keyEvent: String) {
    // Message is set only after this returns; if it throws, message stays unchanged.
    cameraRepository.delete(photoDaoBean)
    message.value = keyEvent
}
