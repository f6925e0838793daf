package app.calendar.settings.db

import java.util.Date

/**
 * Mutable record with defaults, so a bare instance is usable before any field is set. It is the
 * `schedule` table's row, with the column names the Room DAO binds.
 */
class ScheduleBean {
    var isWaitTransact: Boolean = false
    var isPostpone: Boolean = false
    var isComplate: Boolean = false
    var scheduleTitle: String? = ""
    /**
     * Nullable, so readers must handle null as well as the zero default.
     */
    var startDayTime: Long? = 0
    var endDayTime: Long? = 0
    var isAllDay: Boolean = true
    var repeatType: Int? = 0
    /**
     * Remind time is held as zero-padded text, defaulting to nine o'clock.
     */
    var remindHourTime: String? = "09"
    var remindMineTime: String? = "00"
    var childTasks: String? = ""
    var priorityleve: Int? = 0
    var iconColorLevel: Int? = 0
    var remark: String? = ""
    var projectName: String? = ""
    var iconLevel: Int? = 0
    var remindType: Int? = 0
    var priorityContent: String? = ""
    var repeatContent: String? = ""
    var monthViewBackground: String? = "monthbg_color_1"
    var images: String? = ""

    /**
     * An id of 0 stands for a record not yet stored; the insert turns 0 into NULL.
     */
    var id: Int = 0

    var creatTime: Long? = 0

    // The same columns under the names other parts read them by.
    var title: String
        get() = scheduleTitle ?: ""
        set(value) { scheduleTitle = value }
    var startTime: Long?
        get() = startDayTime
        set(value) { startDayTime = value }
    var endTime: Long?
        get() = endDayTime
        set(value) { endDayTime = value }
    /**
     * isFinish and completed both read and write isComplate, so either name changes the same
     * column.
     */
    var isFinish: Boolean
        get() = isComplate
        set(value) { isComplate = value }
    var subTasks: String?
        get() = childTasks
        set(value) { childTasks = value }
    /**
     * key falls back to 0 for a null start time, while sortKey passes the null through.
     */
    val key: Long get() = startDayTime ?: 0
    val sortKey: Long? get() = startDayTime
    var lastModified: Long?
        get() = creatTime
        set(value) { creatTime = value }

    var allDay: Boolean
        @JvmName("allDay") get() = isAllDay
        @JvmName("allDay") set(value) { isAllDay = value }
    var repeat: Int?
        get() = repeatType
        set(value) { repeatType = value }
    var completed: Boolean
        get() = isComplate
        set(value) { isComplate = value }
    var priority: Int?
        get() = priorityleve
        set(value) { priorityleve = value }
    var note: String?
        get() = remark
        set(value) { remark = value }
    var color: Int?
        get() = iconColorLevel
        set(value) { iconColorLevel = value }
    /** The colour's name ("monthbg_color_N"). */
    var name: String?
        get() = monthViewBackground
        set(value) { monthViewBackground = value }
    /** Where the schedule takes place; the date-range dialog hands it back, it is not stored. */
    var location: String? = null
    /**
     * Built anew on each read; a null start time gives Date(0).
     */
    val date: Date get() = Date(startDayTime ?: 0)
    val hour: String? get() = remindHourTime
    val minute: String? get() = remindMineTime
    /** A postponed schedule is not reminded of again. */
    val isReminded: Boolean get() = isPostpone

    /**
     * Call-style forms of the properties above, returning the same values.
     */
    fun title() = title
    fun date() = date
    fun hour() = hour
    fun minute() = minute
    /**
     * setDelayed and setPostponed both write isPostpone.
     */
    fun setDelayed(delayed: Boolean) {
        isPostpone = delayed
    }
    fun isPostponed() = isPostpone
    fun setPostponed(postponed: Boolean) {
        isPostpone = postponed
    }
    /**
     * Writes the same field as the priority property, but takes a non-null Int.
     */
    fun setPriority(priority: Int) {
        priorityleve = priority
    }
    fun setPriorityName(name: String) {
        priorityContent = name
    }
    fun setMode(mode: Int) {
        remindType = mode
    }
}
