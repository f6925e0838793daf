// Stand-in for Android-PickerView's wheel (com.contrarywind.view.WheelView), which no registry here serves.
package com.contrarywind.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import androidx.annotation.ColorInt
import com.contrarywind.adapter.WheelAdapter
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * A vertical wheel that shows a few items of its adapter around a centre line. The user drags or
 * flings it; when it comes to rest the item on the centre line is the current item. A tap on an
 * item above or below the centre scrolls that item to the centre.
 */
open class WheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var adapter: WheelAdapter<*>? = null

    @ColorInt private var textColorCenter = 0xFF2A2A2A.toInt()
    @ColorInt private var textColorOut = 0xFFA8A8A8.toInt()
    @ColorInt private var dividerColor = 0xFFD5D5D5.toInt()
    private var gravity = Gravity.CENTER
    private var cyclic = false
    private var visibleItemCount = 7
    private var lineSpacingMultiplier = 1.6f

    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }
    private val outPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
    }

    /** Height of one row in pixels. */
    private var itemHeight = 1f

    /** Scroll distance in pixels; item i is on the centre line when offset == i * itemHeight. */
    private var offset = 0f

    /** Index of the item on the centre line after the last scroll came to rest. */
    private var selectedIndex = 0

    private val scroller = OverScroller(context)
    private var scrollState = IDLE

    /** Told the index of the item that comes to rest on the centre line (wheels in other pickers use it). */
    internal var onItemSelected: ((Int) -> Unit)? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            scroller.forceFinished(true)
            scrollState = DRAGGING
            parent?.requestDisallowInterceptTouchEvent(true)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            scrollState = DRAGGING
            offset = clampOffset(offset + distanceY)
            invalidate()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val (min, max) = offsetBounds()
            scrollState = FLINGING
            scroller.fling(0, offset.roundToInt(), 0, -velocityY.roundToInt(), 0, 0, min, max)
            postInvalidateOnAnimation()
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val rows = ((e.y - height / 2f) / itemHeight).roundToInt()
            if (rows != 0) smoothScrollTo(offset + rows * itemHeight) else settle()
            return true
        }
    })

    init {
        setTextSizePx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, resources.displayMetrics))
        dividerPaint.color = dividerColor
    }

    fun setAdapter(adapter: WheelAdapter<*>) {
        this.adapter = adapter
        scroller.forceFinished(true)
        scrollState = IDLE
        selectedIndex = normalize(selectedIndex)
        offset = selectedIndex * itemHeight
        requestLayout()
        invalidate()
    }

    fun setTextColorCenter(@ColorInt color: Int) {
        textColorCenter = color
        invalidate()
    }

    /** Index of the item on the centre line; 0 when the wheel has no items. */
    val currentItem: Int
        get() = selectedIndex

    /** Puts item [index] on the centre line at once (wrapped when cyclic, clamped otherwise). */
    fun setCurrentItem(index: Int) {
        scroller.forceFinished(true)
        scrollState = IDLE
        selectedIndex = normalize(index)
        offset = selectedIndex * itemHeight
        invalidate()
    }

    /** Horizontal placement of the item text: Gravity.LEFT, Gravity.RIGHT or centred. */
    fun setGravity(gravity: Int) {
        this.gravity = gravity
        invalidate()
    }

    /** Whether scrolling past the last item continues with the first (and the other way round). */
    fun setCyclic(cyclic: Boolean) {
        this.cyclic = cyclic
        setCurrentItem(selectedIndex)
    }

    internal fun setVisibleItemCount(count: Int) {
        visibleItemCount = maxOf(3, if (count % 2 == 0) count + 1 else count)
        requestLayout()
        invalidate()
    }

    internal fun setLineSpacingMultiplier(multiplier: Float) {
        lineSpacingMultiplier = multiplier.coerceIn(1f, 4f)
        updateItemHeight()
    }

    internal fun setTextSizePx(size: Float) {
        centerPaint.textSize = size * 1.1f
        outPaint.textSize = size
        updateItemHeight()
    }

    private fun updateItemHeight() {
        val fm = centerPaint.fontMetrics
        // Without a font engine the metrics can be zero; the text size then stands for the height.
        val textHeight = (fm.descent - fm.ascent).takeIf { it > 0f } ?: centerPaint.textSize
        itemHeight = maxOf(1f, textHeight * lineSpacingMultiplier)
        offset = selectedIndex * itemHeight
        requestLayout()
        invalidate()
    }

    private fun count(): Int = adapter?.getItemsCount() ?: 0

    private fun normalize(index: Int): Int {
        val n = count()
        if (n <= 0) return 0
        return if (cyclic) Math.floorMod(index, n) else index.coerceIn(0, n - 1)
    }

    private fun offsetBounds(): Pair<Int, Int> {
        val n = count()
        return if (cyclic || n == 0) {
            if (n == 0) 0 to 0 else Int.MIN_VALUE / 4 to Int.MAX_VALUE / 4
        } else {
            0 to ((n - 1) * itemHeight).roundToInt()
        }
    }

    private fun clampOffset(value: Float): Float {
        val (min, max) = offsetBounds()
        return value.coerceIn(min.toFloat(), max.toFloat())
    }

    private fun smoothScrollTo(target: Float) {
        val to = clampOffset(target)
        scroller.forceFinished(true)
        scrollState = SETTLING
        val start = offset.roundToInt()
        scroller.startScroll(0, start, 0, to.roundToInt() - start, 250)
        postInvalidateOnAnimation()
    }

    /** Scrolls to the nearest item, or finishes at once when already there. */
    private fun settle() {
        val target = (offset / itemHeight).roundToInt() * itemHeight
        if (abs(target - offset) < 1f) {
            offset = target
            finishScroll()
        } else {
            smoothScrollTo(target)
        }
    }

    private fun finishScroll() {
        scrollState = IDLE
        val index = normalize((offset / itemHeight).roundToInt())
        // Keeps the offset small after long cyclic scrolls, without moving what is shown.
        offset = index * itemHeight
        invalidate()
        if (count() > 0) {
            selectedIndex = index
            onItemSelected?.invoke(index)
        }
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.currY.toFloat()
            postInvalidateOnAnimation()
        } else if (scrollState == FLINGING) {
            settle()
        } else if (scrollState == SETTLING) {
            finishScroll()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || count() == 0) return super.onTouchEvent(event)
        val handled = gestureDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                if (scrollState == DRAGGING) settle()
            }
        }
        return handled || event.actionMasked != MotionEvent.ACTION_DOWN
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widest = 0f
        val n = count()
        for (i in 0 until minOf(n, 200)) {
            widest = maxOf(widest, centerPaint.measureText(label(i)))
        }
        val wantedWidth = (widest + paddingLeft + paddingRight).roundToInt()
        val wantedHeight = (itemHeight * visibleItemCount).roundToInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            resolveSize(maxOf(wantedWidth, suggestedMinimumWidth), widthMeasureSpec),
            resolveSize(maxOf(wantedHeight, suggestedMinimumHeight), heightMeasureSpec)
        )
    }

    private fun label(index: Int): String = adapter?.getItem(index)?.toString() ?: ""

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val n = count()
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val top = centerY - itemHeight / 2f
        val bottom = centerY + itemHeight / 2f
        dividerPaint.color = dividerColor
        canvas.drawLine(paddingLeft.toFloat(), top, (width - paddingRight).toFloat(), top, dividerPaint)
        canvas.drawLine(paddingLeft.toFloat(), bottom, (width - paddingRight).toFloat(), bottom, dividerPaint)
        if (n == 0) return

        val align: Paint.Align
        val x: Float
        when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT, Gravity.START -> { align = Paint.Align.LEFT; x = paddingLeft.toFloat() }
            Gravity.RIGHT, Gravity.END -> { align = Paint.Align.RIGHT; x = (width - paddingRight).toFloat() }
            else -> { align = Paint.Align.CENTER; x = paddingLeft + (width - paddingLeft - paddingRight) / 2f }
        }
        centerPaint.textAlign = align
        outPaint.textAlign = align
        centerPaint.color = textColorCenter

        val position = offset / itemHeight
        val half = visibleItemCount / 2 + 1
        val first = floor(position).toInt() - half
        val last = ceil(position).toInt() + half
        for (i in first..last) {
            if (!cyclic && (i < 0 || i >= n)) continue
            val itemCenter = centerY + (i - position) * itemHeight
            val distance = abs(itemCenter - centerY)
            if (distance > height / 2f + itemHeight) continue
            val paint = if (distance < itemHeight / 2f) centerPaint else outPaint
            if (paint === outPaint) {
                // Items fade towards the top and bottom edges.
                val fade = (1f - distance / (itemHeight * (half + 0.5f))).coerceIn(0.15f, 1f)
                outPaint.color = textColorOut
                outPaint.alpha = (255 * fade).roundToInt()
            }
            val fm = paint.fontMetrics
            val baseline = itemCenter - (fm.ascent + fm.descent) / 2f
            canvas.drawText(label(Math.floorMod(i, n)), x, baseline, paint)
        }
    }

    private companion object {
        const val IDLE = 0
        const val DRAGGING = 1
        const val FLINGING = 2
        const val SETTLING = 3
    }
}
