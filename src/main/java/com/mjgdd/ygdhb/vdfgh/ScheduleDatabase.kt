package com.mjgdd.ygdhb.vdfgh

import androidx.room.Room
import androidx.room.RoomDatabase
import app.calendar.settings.db.ScheduleDao
import com.mainapp.base.application.AppController

/** The app's Room database: the `schedule` table. Its implementation is ScheduleDatabase_Impl. */
abstract class ScheduleDatabase : RoomDatabase() {

    abstract fun getScheduleDao(): ScheduleDao

    /** The signed-in user's data kept here: the schedules. */
    fun getUserInfo() = this

    /** Clears the user's data, for account deletion. */
    suspend fun clearUserData() = getScheduleDao().deleteAll()

    companion object {
        @Volatile
        private var database: ScheduleDatabase? = null

        @JvmStatic
        fun getInstance(): ScheduleDatabase = database ?: synchronized(this) {
            // Needs the application context, so AppController.onCreate must already have run.
            database ?: Room.databaseBuilder(AppController.appContext(), ScheduleDatabase::class.java, "schedule.db")
                .build().also { database = it }
        }
    }
}
