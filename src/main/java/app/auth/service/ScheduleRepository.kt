package app.auth.service

import app.calendar.settings.db.ScheduleDao
import com.mjgdd.ygdhb.vdfgh.ScheduleDatabase

/** The schedule repository: the schedule DAO of the app's database. */
class ScheduleRepository : ScheduleDao by ScheduleDatabase.getInstance().getScheduleDao()
