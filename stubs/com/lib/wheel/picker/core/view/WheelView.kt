// Stand-in for the string wheel picker com.lib.wheel.picker.core.view.WheelView, which no registry here serves.
package com.lib.wheel.picker.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.contrarywind.adapter.WheelAdapter

/**
 * A wheel of strings. The user scrolls it (or the code calls [setSelection]); whenever an item
 * comes to rest on the centre line the [OnWheelViewListener] is told its index and text.
 */
class WheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val items = ArrayList<String>()
    private var listener: OnWheelViewListener? = null

    private val wheel = com.contrarywind.view.WheelView(context).apply {
        setGravity(Gravity.CENTER)
        setCyclic(false)
        setVisibleItemCount(3)
    }

    init {
        addView(wheel, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        wheel.onItemSelected = { index -> report(index) }
    }

    /** Shows [list] (copied) and puts its first item on the centre line. */
    fun setItems(list: List<String>) {
        items.clear()
        items.addAll(list)
        wheel.setAdapter(object : WheelAdapter<String> {
            override fun getItemsCount(): Int = items.size
            override fun getItem(index: Int): String = items[index]
            override fun indexOf(o: String): Int = items.indexOf(o)
        })
        wheel.setCurrentItem(0)
    }

    /**
     * Puts item [position] on the centre line (a position past either end stops at that end, as a
     * scroll would) and tells the listener.
     */
    fun setSelection(position: Int) {
        if (items.isEmpty()) return
        val index = position.coerceIn(0, items.size - 1)
        wheel.setCurrentItem(index)
        report(index)
    }

    fun setOnWheelViewListener(listener: OnWheelViewListener?) {
        this.listener = listener
    }

    private fun report(index: Int) {
        if (index in items.indices) listener?.onItemSelected(index, items[index])
    }

    /** Told about each item that becomes selected; override [onItemSelected]. */
    open class OnWheelViewListener {
        open fun onItemSelected(index: Int, item: String) {}
    }
}
