/*
 * Deletes a schedule, then posts the given key to message, only after the delete returns.
 */
package com.taltenia.trrafaf.schedule

import app.calendar.settings.db.ScheduleBean
suspend fun ScheduleViewModel.deleteScheduleBody(schedule: ScheduleBean, keyEvent: String) {
    scheduleRepository.delete(schedule)
    message.value = keyEvent
}
