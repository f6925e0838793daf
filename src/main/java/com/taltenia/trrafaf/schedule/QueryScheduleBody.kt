package com.taltenia.trrafaf.schedule

suspend fun ScheduleViewModel.queryScheduleBody(id: Int) {
    // Overwrites currentSchedule with whatever getById returns for this id, including its
    // result on misses.
    currentSchedule.value = scheduleRepository.getById(id)
}
