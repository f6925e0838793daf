package app.widget.common.common

import com.contrarywind.adapter.WheelAdapter

/** The numbers [min]..[max] for a wheel (hours, minutes). */
class IntRangeWheelAdapter(private val min: Int, private val max: Int) : WheelAdapter<Int> {
    /**
     * Both ends are included, so 0..59 gives 60 items.
     */
    override fun getItemsCount() = max - min + 1

    override fun getItem(index: Int) = min + index

    override fun indexOf(o: Int) = o - min
}
