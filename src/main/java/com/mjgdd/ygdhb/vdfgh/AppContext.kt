package com.mjgdd.ygdhb.vdfgh

import androidx.room.Room
import androidx.room.RoomDatabase
import app.calendar.settings.db.DismissCallback
import com.mainapp.base.application.AppController

/** The app's Room database: the `schedule` table. Its implementation is AppContext_Impl. */
abstract class AppContext : RoomDatabase() {

    abstract fun getScheduleDao(): DismissCallback

    /** The signed-in user's data kept here: the schedules. */
    fun getUserInfo() = this

    /** Clears the user's data, for account deletion. */
    suspend fun unlock() = getScheduleDao().deleteAll()

    companion object {
        @Volatile
        private var database: AppContext? = null

        @JvmStatic
        fun getInstance(): AppContext = database ?: synchronized(this) {
            database ?: Room.databaseBuilder(AppController.appContext(), AppContext::class.java, "schedule.db")
                .build().also { database = it }
        }
    }
}
