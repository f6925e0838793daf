// Stand-in for Android-PickerView's time-picked callback (renamed package com.picker.wheel), which no registry here serves.
package com.picker.wheel.listener

import android.view.View
import java.util.Date

/** Told the chosen [date] when the picker's confirm button ([v]) is pressed. */
fun interface OnTimeSelectListener {
    fun onTimeSelect(date: Date, v: View?)
}
