package app.calendar.settings.db

/**
 * Persistence operations for ScheduleBean; every call suspends, so callers need a coroutine.
 */
interface ScheduleDao {
    suspend fun save(settingsRecord: ScheduleBean)
    suspend fun getById(id: Int): ScheduleBean?
    suspend fun update(settingsRecord: ScheduleBean)
    suspend fun deleteAll()
    suspend fun insert(settingsRecord: ScheduleBean): Long
    suspend fun delete(settingsRecord: ScheduleBean)
    /**
     * Returns records for the given start and end bounds.
     */
    suspend fun getByRange(startTime: Long, endTime: Long): List<ScheduleBean>
}
