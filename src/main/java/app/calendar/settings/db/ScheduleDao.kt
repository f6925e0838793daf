package app.calendar.settings.db

/**
 * Persistence operations for ScheduleBean; every call suspends, so callers need a coroutine.
 */
interface ScheduleDao {
    suspend fun save(schedule: ScheduleBean)
    /**
     * Returns null when no row has the id.
     */
    suspend fun getById(id: Int): ScheduleBean?
    suspend fun update(schedule: ScheduleBean)
    suspend fun deleteAll()
    /**
     * Returns the new row id, or -1 when the insert is ignored.
     */
    suspend fun insert(schedule: ScheduleBean): Long
    suspend fun delete(schedule: ScheduleBean)
    /**
     * Returns records for the given start and end bounds.
     */
    suspend fun getByRange(startTime: Long, endTime: Long): List<ScheduleBean>
}
