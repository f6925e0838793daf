/*
 * A dialog built around a wheel of age strings. The wheel's choice is parsed into selectedAge, the
 * confirm button passes it to dismissCallback and then closes, and cancel only closes.
 */
package app.ui.common.common.dialog.dialog

import android.content.Context
import android.widget.TextView
import com.lib.wheel.picker.core.view.WheelView
import com.ys.memo.kiharu.R
import app.base.common.common.BaseDialog

class AgeChoiceDialog(context: Context) : BaseDialog(context) {

    /**
     * These are the wheel's items, and each must parse as an integer, because onItemSelected calls
     * toInt on the chosen one.
     */
    var ages: MutableList<String> = mutableListOf("5", "70")
    /**
     * Starts at 5, the first default item, and keeps that value if the wheel is never moved.
     */
    var selectedAge = 5


    override val layoutId: Int = R.layout.action_result_dialog

    override fun initViews() {
        findViewById<WheelView>(R.id.scroll_age_select_age).apply {
            setItems(ages)
            setOnWheelViewListener(object :WheelView.OnWheelViewListener(){
                override fun onItemSelected(index: Int, item: String) {
                    selectedAge = item.toInt();
                }

            })
        }

        findViewById<TextView>(R.id.tv_age_select_sure).setOnClickListener {
            dismissCallback?.onSelected(selectedAge)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_age_select_cancel).setOnClickListener {
            dismiss()
        }
    }

    override fun titleView(): Nothing? {
        return null
    }

    override fun dimAmount(): Float {
        return 0.8F
    }

    override fun footerView(): Nothing? {
        return null
    }

    /**
     * An age missing from ages gives indexOf -1, and that index is passed on to setSelection
     * unchanged.
     */
    fun selectAge(age: Int) {
        findViewById<WheelView>(R.id.scroll_age_select_age).setSelection(ages.indexOf(age.toString()))
    }

    var dismissCallback: OnAgeSelectedListener? = null

    interface OnAgeSelectedListener {
        fun onSelected(age: Int)
    }

}
