package app.calendar.settings.db

/**
 * Persistence operations for SettingsRecord; every call suspends, so callers need a coroutine.
 */
interface DismissCallback {
    suspend fun save(settingsRecord: SettingsRecord)
    suspend fun getById(id: Int): SettingsRecord?
    suspend fun update(settingsRecord: SettingsRecord)
    suspend fun deleteAll()
    suspend fun insert(settingsRecord: SettingsRecord): Long
    suspend fun delete(settingsRecord: SettingsRecord)
    /**
     * Returns records for the given start and end bounds.
     */
    suspend fun getByRange(startTime: Long, endTime: Long): List<SettingsRecord>
}
