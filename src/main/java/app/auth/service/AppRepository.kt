package app.auth.service

import app.calendar.settings.db.DismissCallback
import com.mjgdd.ygdhb.vdfgh.AppContext

/** The schedule repository: the schedule DAO of the app's database. */
class AppRepository : DismissCallback by AppContext.getInstance().getScheduleDao()
