package com.diary.app.ui.schedule.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import com.seltetra.ui.main.home.calendar.CalendarDay
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.min

/**
 * The home tab's calendar, drawn directly on a canvas.
 *
 * Month mode shows a 6 x 7 grid (weeks run Sunday to Saturday) with the trailing days of the
 * previous month and the leading days of the next one drawn dimmer. Week mode shows only the row
 * of that grid holding the selected day. A weekday header sits above the rows.
 *
 * The selected day always lies in the displayed month, so the displayed month is simply the
 * selected day's month. Tapping a day selects it (moving to its month if it belongs to an
 * adjacent one). A horizontal swipe pages to the previous or next month in month mode, selecting
 * today if it falls in that month and the 1st otherwise; in week mode it moves the selection by
 * one week. Every selection change is reported to [OnCalendarSelectListener], and when the month
 * changes the month change listener is called afterwards.
 */
class ScheduleCalendarView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    interface OnCalendarSelectListener {
        fun onCalendarSelect(calendar: CalendarDay?, isClick: Boolean)

        /** Part of the listener contract; this view has no date limits, so it is never called. */
        fun onCalendarOutOfRange(calendar: CalendarDay?)
    }

    /** The selected day; today until something else is selected. */
    var selectedCalendar: CalendarDay = CalendarDay.today()
        /**
         * Only select assigns it, so every change reaches the listeners.
         */
        private set

    /**
     * All 42 days of the current month page in display order, including the adjacent months'
     * days that fill the first and last rows.
     */
    val currentMonthCalendars: List<CalendarDay>
        get() {
            // year * 100 + month is unique per month; for example, March 2024 gives 202403. The
            // initial -1 matches no month, so the first read always builds the grid.
            val key = selectedCalendar.year * 100 + selectedCalendar.month
            if (key != gridKey) {
                // The grid is rebuilt only when the month changes. Selecting another day in the
                // same month reuses the cached list.
                grid = buildMonthGrid(selectedCalendar.year, selectedCalendar.month)
                gridKey = key
            }
            return grid
        }

    private var grid: List<CalendarDay> = emptyList()
    private var gridKey = -1

    private var monthMode = true
    /**
     * Looked up by the day's toString, so the keys must use exactly that format.
     */
    private var schemes: Map<String, CalendarDay> = emptyMap()

    private var selectListener: OnCalendarSelectListener? = null
    private var monthChangeListener: ((Int, Int) -> Unit)? = null
    private var viewChangeListener: ((Boolean) -> Unit)? = null

    // Sizes
    private val density = resources.displayMetrics.density
    /**
     * These dp sizes also fix the height in onMeasure, so changing them changes the view's size,
     * not just its drawing.
     */
    private val rowHeight = 48 * density
    private val headerHeight = 32 * density
    private val selectedRadius = 18 * density
    private val dotRadius = 2.5f * density

    // Paints
    private val headerPaint = textPaint(HEADER_TEXT, 12)
    private val dayPaint = textPaint(DAY_TEXT, 15)
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ACCENT }
    /**
     * Its colour is set per dot in onDraw.
     */
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // Touch state
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    // Like ViewPager: a quick swipe pages once it is fast enough and covers a minimum distance.
    private val flingVelocity = 400 * density
    private val flingDistance = 25 * density
    private var downX = 0f
    private var downY = 0f
    private var swiping = false
    /**
     * Held only from ACTION_DOWN until the gesture ends, when endTouch recycles it.
     */
    private var velocityTracker: VelocityTracker? = null

    fun setOnCalendarSelectListener(listener: OnCalendarSelectListener) {
        selectListener = listener
    }

    /** [listener] receives the year and the 1-based month whenever the displayed month changes. */
    fun setOnMonthChangeListener(listener: (Int, Int) -> Unit) {
        monthChangeListener = listener
    }

    /** [listener] receives true when the view switches to month mode and false for week mode. */
    fun setOnViewChangeListener(listener: (Boolean) -> Unit) {
        viewChangeListener = listener
    }

    /** Moves to today's month and selects today. */
    fun scrollToCurrent() {
        select(CalendarDay.today(), isClick = false)
    }

    /** Moves to the given date (1-based [month]) and selects it. */
    fun scrollToCalendar(year: Int, month: Int, day: Int) {
        val calendar = Calendar.getInstance()
        // clear() drops the current time of day, so only the date fields reach CalendarDay.of.
        // Calendar is lenient by default, so an out-of-range day rolls over: February 30 becomes a
        // day in March.
        calendar.clear()
        calendar.set(year, month - 1, day)
        select(CalendarDay.of(calendar), isClick = false)
    }

    /** Replaces the days that get a dot; the keys are [CalendarDay.toString] values. */
    fun setSchemeDate(map: Map<String, CalendarDay>) {
        // Copied, so later changes to the caller's map leave the dots alone until the next call.
        schemes = HashMap(map)
        invalidate()
    }

    /** Redraws the calendar. */
    fun update() {
        invalidate()
    }

    /** Switches between month mode (true) and week mode (false); used by [ScheduleCalendarLayout]. */
    internal fun setMonthMode(month: Boolean) {
        // Setting the mode already shown is a no-op, so the view change listener fires only on a
        // real switch.
        if (month == monthMode) return
        monthMode = month
        // The height depends on the row count, so a layout pass is needed, not just a redraw.
        requestLayout()
        invalidate()
        viewChangeListener?.invoke(month)
    }

    private fun select(day: CalendarDay, isClick: Boolean) {
        // Compared against the old selection before it is replaced.
        val monthChanged = day.year != selectedCalendar.year || day.month != selectedCalendar.month
        selectedCalendar = day
        invalidate()
        // The select listener always runs first, and the month listener runs only when the year or
        // month differs. Selecting the same day again still reports a selection.
        selectListener?.onCalendarSelect(day, isClick)
        if (monthChanged) {
            monthChangeListener?.invoke(day.year, day.month)
        }
    }

    // Month mode: to the previous (-1) or next (+1) month. Week mode: one week back or forward.
    private fun page(direction: Int) {
        val calendar = calendarOf(selectedCalendar)
        if (monthMode) {
            // Starting from the 1st makes target the first day of the new month, which is the
            // selection used when today lies elsewhere.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.add(Calendar.MONTH, direction)
            val today = CalendarDay.today()
            val target = CalendarDay.of(calendar)
            val sameMonthAsToday = today.year == target.year && today.month == target.month
            select(if (sameMonthAsToday) today else target, isClick = false)
        } else {
            // A week step may cross into another month. select then reports the month change, and
            // the grid is rebuilt for the new month.
            calendar.add(Calendar.DAY_OF_MONTH, 7 * direction)
            select(CalendarDay.of(calendar), isClick = false)
        }
    }

    // The 42 days of the page for year/month (1-based), starting on the Sunday on or before the 1st.
    private fun buildMonthGrid(year: Int, month: Int): List<CalendarDay> {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month - 1, 1)
        // This is the number of days before the 1st in its week. For example, a month starting on
        // Wednesday (4) gives (4 - 1 + 7) % 7 = 3.
        val leadingDays = (calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 7) % 7
        calendar.add(Calendar.DAY_OF_MONTH, -leadingDays)
        val days = ArrayList<CalendarDay>(ROWS * COLUMNS)
        // 42 days always cover a month: at most 6 leading days plus 31 days fit in 6 rows of 7.
        repeat(ROWS * COLUMNS) {
            days.add(CalendarDay.of(calendar))
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return days
    }

    // The days shown in the rows, in display order: the whole grid, or the selected day's week.
    private fun visibleDays(): List<CalendarDay> {
        val days = currentMonthCalendars
        if (monthMode) return days
        // The grid is built from the selected day's month, so the row is its index / 7. For
        // example, index 17 gives row 2, indices 14..20.
        val row = days.indexOf(selectedCalendar) / COLUMNS
        return days.subList(row * COLUMNS, row * COLUMNS + COLUMNS)
    }

    private fun rowCount(): Int = if (monthMode) ROWS else 1

    /**
     * The content width is split evenly over 7 columns. It is 0 or less before the first layout.
     */
    private fun cellWidth(): Float = (width - paddingLeft - paddingRight) / COLUMNS.toFloat()

    // The day under a point in view coordinates, or null outside the day rows.
    private fun dayAt(x: Float, y: Float): CalendarDay? {
        val cellWidth = cellWidth()
        // Before layout the width is 0, so no cell can be hit.
        if (cellWidth <= 0f) return null
        val column = ((x - paddingLeft) / cellWidth).toInt()
        val rowY = y - paddingTop - headerHeight
        // x below paddingLeft needs its own check because toInt truncates toward zero, turning a
        // column of -0.5 into 0.
        if (x < paddingLeft || column !in 0 until COLUMNS || rowY < 0f) return null
        val row = (rowY / rowHeight).toInt()
        // Week mode has one row, so taps below it return null.
        if (row >= rowCount()) return null
        return visibleDays()[row * COLUMNS + column]
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // For example, at density 2 with no padding: 64 + 6 * 96 = 640 px in month mode, and 64 +
        // 96 = 160 px in week mode.
        val desiredHeight = paddingTop + headerHeight + rowCount() * rowHeight + paddingBottom
        // resolveSize lets an exact or smaller limit from the parent override the desired height.
        setMeasuredDimension(width, resolveSize(desiredHeight.toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cellWidth = cellWidth()
        if (cellWidth <= 0f) return

        // Weekday header
        for (column in 0 until COLUMNS) {
            val centerX = paddingLeft + cellWidth * (column + 0.5f)
            drawCenteredText(canvas, WEEKDAYS[column], centerX, paddingTop + headerHeight / 2, headerPaint)
        }

        // Day cells
        val today = CalendarDay.today()
        val days = visibleDays()
        for (index in days.indices) {
            val day = days[index]
            val centerX = paddingLeft + cellWidth * (index % COLUMNS + 0.5f)
            val centerY = paddingTop + headerHeight + rowHeight * (index / COLUMNS + 0.5f)
            val isSelected = day == selectedCalendar
            // Only month mode dims the other months' days. In week mode a row spanning two months
            // is drawn in normal colours.
            val isOtherMonth = monthMode &&
                (day.year != selectedCalendar.year || day.month != selectedCalendar.month)

            if (isSelected) {
                // The radius is capped at half the cell width, so on narrow views the circle stays
                // within its column.
                canvas.drawCircle(centerX, centerY, min(selectedRadius, cellWidth / 2), circlePaint)
            }

            // The branch order sets precedence: selected beats today, and today beats other-month
            // dimming.
            dayPaint.color = when {
                isSelected -> Color.WHITE
                day == today -> ACCENT
                isOtherMonth -> OTHER_MONTH_TEXT
                else -> DAY_TEXT
            }
            dayPaint.typeface = if (day == today) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            drawCenteredText(canvas, day.day.toString(), centerX, centerY, dayPaint)

            if (schemes.containsKey(day.toString())) {
                dotPaint.color = when {
                    isSelected -> Color.WHITE
                    isOtherMonth -> OTHER_MONTH_DOT
                    else -> ACCENT
                }
                // The dot sits 11 dp below the day's centre.
                canvas.drawCircle(centerX, centerY + 11 * density, dotRadius, dotPaint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                swiping = false
                // Recycles any tracker left by a gesture that never reached UP or CANCEL.
                velocityTracker?.recycle()
                velocityTracker = VelocityTracker.obtain().also { it.addMovement(event) }
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.addMovement(event)
                val dx = event.x - downX
                val dy = event.y - downY
                // The gesture is claimed only once it passes the touch slop and is more horizontal
                // than vertical. Vertical drags stay with the parent.
                if (!swiping && abs(dx) > touchSlop && abs(dx) > abs(dy)) {
                    // A horizontal swipe belongs to the calendar, not to a scrolling parent.
                    swiping = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_UP -> {
                val dx = event.x - downX
                val dy = event.y - downY
                if (swiping) {
                    val tracker = velocityTracker
                    var velocityX = 0f
                    if (tracker != null) {
                        tracker.addMovement(event)
                        // Units of 1000 give pixels per second, the same unit as flingVelocity.
                        tracker.computeCurrentVelocity(1000)
                        velocityX = tracker.xVelocity
                    }
                    // For example, at density 2 a fling needs more than 800 px/s and more than 50
                    // px of travel.
                    val fling = abs(velocityX) > flingVelocity && abs(dx) > flingDistance
                    // Pages after a drag of more than a quarter of the width, or after a fling.
                    // Swiping left (dx < 0) goes forward.
                    if (abs(dx) > width / 4f || fling) {
                        page(if (dx < 0) 1 else -1)
                    }
                } else if (abs(dx) <= touchSlop && abs(dy) <= touchSlop) {
                    // Runs for every tap, even one that misses the day rows, so click listeners
                    // and accessibility events see it.
                    performClick()
                    dayAt(event.x, event.y)?.let { select(it, isClick = true) }
                }
                endTouch()
            }
            MotionEvent.ACTION_CANCEL -> endTouch()
        }
        // Always true, so this view keeps receiving MOVE and UP after DOWN.
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun endTouch() {
        swiping = false
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private fun drawCenteredText(canvas: Canvas, text: String, centerX: Float, centerY: Float, paint: Paint) {
        val metrics = paint.fontMetrics
        // Shifting by half of ascent + descent puts the text's vertical centre at centerY instead
        // of its baseline.
        canvas.drawText(text, centerX, centerY - (metrics.ascent + metrics.descent) / 2, paint)
    }

    private fun textPaint(color: Int, sizeSp: Int): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp.toFloat(), resources.displayMetrics)
        textAlign = Paint.Align.CENTER
    }

    private fun calendarOf(day: CalendarDay): Calendar = Calendar.getInstance().apply {
        clear()
        set(day.year, day.month - 1, day.day)
    }

    private companion object {
        const val ROWS = 6
        const val COLUMNS = 7
        const val ACCENT = 0xFF4989FF.toInt()
        const val HEADER_TEXT = 0xFF999999.toInt()
        const val DAY_TEXT = 0xFF333333.toInt()
        const val OTHER_MONTH_TEXT = 0xFFC8C8C8.toInt()
        const val OTHER_MONTH_DOT = 0xFFA4C4FF.toInt()
        /**
         * Column 0 is Sunday, matching the Sunday-first rows of the grid.
         */
        val WEEKDAYS = arrayOf("日", "一", "二", "三", "四", "五", "六")
    }
}
