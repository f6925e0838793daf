// Stand-in for Android-PickerView's wheel adapter (com.contrarywind.adapter.WheelAdapter), which no registry here serves.
package com.contrarywind.adapter

/** The items a WheelView shows; each item is drawn with its toString(). */
interface WheelAdapter<T> {
    fun getItemsCount(): Int
    fun getItem(index: Int): T
    fun indexOf(o: T): Int
}
