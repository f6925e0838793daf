// Stand-in for Android-PickerView's wheel-change callback (renamed package com.picker.wheel), which no registry here serves.
package com.picker.wheel.listener

import java.util.Date

/** Told the date the wheels show each time one of them comes to rest on a new item. */
fun interface OnTimeSelectChangeListener {
    fun onTimeSelectChanged(date: Date)
}
