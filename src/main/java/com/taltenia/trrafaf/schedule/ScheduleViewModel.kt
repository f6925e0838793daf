/*
 * Holds schedule state as LiveData and starts each insert, update, delete and query in
 * viewModelScope, wrapped in runTask. Every call first installs a new LiveData for its result, so
 * observers must subscribe after the call, through these properties or the aliases below, not keep
 * an earlier instance.
 */
package com.taltenia.trrafaf.schedule

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.calendar.settings.db.ScheduleDao
import app.calendar.settings.db.ScheduleBean
import kotlinx.coroutines.launch

class ScheduleViewModel(scheduleRepository: ScheduleDao) : BaseViewModel() {

    /**
     * Replaced by each update, insert and delete, so an observer of an older instance receives
     * nothing later.
     */
    var message = MutableLiveData<String>()
    var currentSchedule = MutableLiveData<ScheduleBean>()
    var schedules = MutableLiveData<List<ScheduleBean>>()
    val scheduleRepository: ScheduleDao

    fun updateSchedule(schedule: ScheduleBean, keyEvent: String) = runTask {
        message = MutableLiveData()
        viewModelScope.launch {
            ScheduleUpdateCoroutine(this@ScheduleViewModel, schedule, keyEvent)()
        }
    }

    fun insertSchedule(schedule: ScheduleBean, keyEvent: String) = runTask {
        message = MutableLiveData()
        // Insert alone also replaces latestId alongside message.
        latestId = MutableLiveData()
        viewModelScope.launch {
            ScheduleInsertCoroutine(this@ScheduleViewModel, schedule, keyEvent)()
        }
    }

    fun deleteSchedule(schedule: ScheduleBean, keyEvent: String) = runTask {
        message = MutableLiveData()
        viewModelScope.launch {
            deleteScheduleBody(schedule, keyEvent)
        }
    }

    fun querySchedule(id: Int) = runTask {
        currentSchedule = MutableLiveData()
        viewModelScope.launch {
            queryScheduleBody(id)
        }
    }

    fun queryScheduleByTime(startDayTime: Long, endDayTime: Long) = runTask {
        schedules = MutableLiveData()
        viewModelScope.launch {
            queryScheduleByTimeBody(startDayTime, endDayTime)
        }
    }


    var latestId = MutableLiveData<Long>()

    // The names the home tab calls these by.
    fun loadSchedules(startDayTime: Long, endDayTime: Long) = queryScheduleByTime(startDayTime, endDayTime)
    /**
     * A getter over the property, so it returns whichever LiveData the latest query installed, not
     * the one present at construction.
     */
    val scheduleList get() = schedules
    fun saveSchedule(schedule: ScheduleBean, keyEvent: String) = insertSchedule(schedule, keyEvent)
    /**
     * Likewise re-reads message on each access, reflecting the instance saveSchedule just created.
     */
    val saveResult get() = message

    init {
        this.scheduleRepository = scheduleRepository

    }
}
