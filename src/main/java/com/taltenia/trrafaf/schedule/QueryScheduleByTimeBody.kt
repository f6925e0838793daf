/*
 * Replaces schedules with the repository's result for the given start and end times.
 */
package com.taltenia.trrafaf.schedule

suspend fun ScheduleViewModel.queryScheduleByTimeBody(startDayTime: Long, endDayTime: Long) {
    schedules.value = scheduleRepository.getByRange(startDayTime, endDayTime)
}
