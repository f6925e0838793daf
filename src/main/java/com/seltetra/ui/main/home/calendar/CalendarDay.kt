package com.seltetra.ui.main.home.calendar

import java.util.Calendar
import java.util.Locale

/**
 * One calendar day in the device's local time zone.
 *
 * [month] is 1-based (1 = January). Two days are equal when their dates are equal, and
 * [toString] gives "yyyyMMdd" (e.g. "20261212"), which the home tab uses as a map key.
 */
class CalendarDay(val year: Int, val month: Int, val day: Int) {

    /** Local midnight at the start of this day. */
    val timeInMillis: Long = Calendar.getInstance().run {
        // Clearing first drops the current time of day and milliseconds, so the instant is
        // midnight rather than now.
        clear()
        set(year, month - 1, day)
        timeInMillis
    }

    /** The same instant as [timeInMillis]. */
    val timestamp: Long
        get() = timeInMillis

    /** Whether this day is today. */
    val isCurrentDay: Boolean
        get() = this == today()

    /** Same as [isCurrentDay]. */
    val isChecked: Boolean
        get() = isCurrentDay

    override fun equals(other: Any?): Boolean =
        other is CalendarDay && other.year == year && other.month == month && other.day == day

    /**
     * For example, 2026-12-12 gives 20261212. Equal days always give equal codes, as equals
     * requires.
     */
    override fun hashCode(): Int = (year * 100 + month) * 100 + day

    /**
     * Locale.US keeps the digits ASCII whatever the device language, so map keys stay stable.
     */
    override fun toString(): String = String.format(Locale.US, "%04d%02d%02d", year, month, day)

    internal companion object {
        /** The day that [calendar] falls on. */
        fun of(calendar: Calendar): CalendarDay = CalendarDay(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // This is read fresh on every call, so isCurrentDay turns false once midnight passes.
        fun today(): CalendarDay = of(Calendar.getInstance())
    }
}
