// Stand-in for Android-PickerView's TimePickerBuilder (renamed com.picker.wheel.builder.DatePickerBuilder), which no registry here serves.
package com.picker.wheel.builder

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt
import com.picker.wheel.listener.OnTimeSelectChangeListener
import com.picker.wheel.listener.OnTimeSelectListener
import com.picker.wheel.view.DatePickerView

/**
 * Collects the settings of a date/time picker; [build] makes the picker. [selectListener] is told
 * the chosen date when the user confirms.
 */
class DatePickerBuilder(
    internal val context: Context,
    internal val selectListener: OnTimeSelectListener
) {
    internal var changeListener: OnTimeSelectChangeListener? = null
    internal var cancelListener: View.OnClickListener? = null

    /** Which wheels are shown: year, month, day, hour, minute, second. */
    internal var type = booleanArrayOf(true, true, true, false, false, false)
    internal var dialogMode = false
    internal var visibleItemCount = 9
    internal var lineSpacingMultiplier = 1.6f
    @ColorInt internal var submitColor = 0xFF057DFF.toInt()
    @ColorInt internal var cancelColor = 0xFF057DFF.toInt()
    @ColorInt internal var titleColor = Color.BLACK
    internal var cyclic = false

    fun setOnTimeChangeListener(listener: OnTimeSelectChangeListener): DatePickerBuilder {
        changeListener = listener
        return this
    }

    /** Shows the year, month, day, hour, minute and second wheels whose flag is true. */
    fun setType(type: BooleanArray): DatePickerBuilder {
        require(type.size == 6) { "type needs 6 flags (year, month, day, hour, minute, second), got ${type.size}" }
        this.type = type.copyOf()
        return this
    }

    /** True shows the picker in its own dialog; false lays it over the activity's content. */
    fun setDialogMode(dialogMode: Boolean): DatePickerBuilder {
        this.dialogMode = dialogMode
        return this
    }

    fun setOnCancelClickListener(listener: View.OnClickListener): DatePickerBuilder {
        cancelListener = listener
        return this
    }

    /** How many rows each wheel shows (made odd so one row sits on the centre line). */
    fun setVisibleItemCount(count: Int): DatePickerBuilder {
        visibleItemCount = count
        return this
    }

    /** Row height as a multiple of the text height. */
    fun setLineSpacing(multiplier: Float): DatePickerBuilder {
        lineSpacingMultiplier = multiplier
        return this
    }

    fun setSubmitColor(@ColorInt color: Int): DatePickerBuilder {
        submitColor = color
        return this
    }

    fun setCancelColor(@ColorInt color: Int): DatePickerBuilder {
        cancelColor = color
        return this
    }

    fun setTitleColor(@ColorInt color: Int): DatePickerBuilder {
        titleColor = color
        return this
    }

    /** Whether the wheels wrap around past their last item. */
    fun setCyclic(cyclic: Boolean): DatePickerBuilder {
        this.cyclic = cyclic
        return this
    }

    fun build(): DatePickerView = DatePickerView(this)
}
