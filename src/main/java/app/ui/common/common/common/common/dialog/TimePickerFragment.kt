/*
 * Shows a dialog for picking an hour and minute, or for marking a time as all-day, and reports the
 * choice through OnTimeSelectedListener. onViewReady runs initView, which sets both wheels to the
 * current time and wires the switch, cancel and confirm buttons. setTime and setAllDay then change
 * that state. The switch ImageView's selected flag holds the mode, with selected meaning timed.
 * Confirm reads that flag and the wheel positions, calls the listener if one is set, and then
 * dismisses the dialog.
 */
package app.ui.common.common.common.common.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.contrarywind.view.WheelView
import com.ys.memo.kiharu.R

import java.text.SimpleDateFormat
import java.util.Date

import app.widget.common.common.IntRangeWheelAdapter
import app.service.common.common.ContainerFiller
import memo.common.base.frame.core.dialog.DialogFragment as BaseDialogFragment

class TimePickerFragment(mcontext: Context, private val mode: Int) : BaseDialogFragment() {
    /**
     * Stays null until setListener runs; confirm then only dismisses.
     */
    private var listener: OnTimeSelectedListener? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_time_picker
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 初始化视图
     */
    fun initView() {
        ContainerFiller.attachContainer(
            (context as Activity?)!!,
            requireView()!!.findViewById<FrameLayout>(R.id.fl_container), 1
        )
        //mode 1 隐藏顶部区域
        if (mode == 1) {
            requireView()!!.findViewById<LinearLayout>(R.id.ly_top).setVisibility(View.GONE)
        } else {
            requireView()!!.findViewById<LinearLayout>(R.id.ly_top).setVisibility(View.VISIBLE)
        }
        requireView()!!.findViewById<WheelView>(R.id.hour)
            .setAdapter(IntRangeWheelAdapter(0, 23))
        requireView()!!.findViewById<WheelView>(R.id.hour)
            .setTextColorCenter(Color.parseColor("#768DFF"))
        // HH yields 00 to 23, which is parsed to an int and used as the wheel index, so at 09:41
        // the hour index is 9 and the minute index is 41. The confirm handler reads each index
        // back as the value.
        requireView()!!.findViewById<WheelView>(R.id.hour)
            .setCurrentItem(Integer.parseInt(SimpleDateFormat("HH").format(Date())))
        requireView()!!.findViewById<WheelView>(R.id.hour).setGravity(Gravity.CENTER)
        requireView()!!.findViewById<WheelView>(R.id.hour).setCyclic(true)
        requireView()!!.findViewById<WheelView>(R.id.min)
            .setAdapter(IntRangeWheelAdapter(0, 59))
        requireView()!!.findViewById<WheelView>(R.id.min)
            .setTextColorCenter(Color.parseColor("#768DFF"))
        requireView()!!.findViewById<WheelView>(R.id.min)
            .setCurrentItem(Integer.parseInt(SimpleDateFormat("mm").format(Date())))
        requireView()!!.findViewById<WheelView>(R.id.min).setGravity(Gravity.CENTER)
        requireView()!!.findViewById<WheelView>(R.id.min).setCyclic(true)

        // Starts selected, which means timed, as the layout shows it with the wheels visible until
        // setAllDay or setTime runs.
        requireView()!!.findViewById<ImageView>(R.id.iv_switch_all_day).setSelected(true)

        // The click passes the current flag to setAllDay, which stores its negation, so each tap
        // flips the mode. Selected (timed) leads to setAllDay(true), which makes it all-day and
        // unselected. The next tap makes it timed again.
        requireView()!!.findViewById<ImageView>(R.id.iv_switch_all_day)
            .setOnClickListener { view ->
                setAllDay(requireView()!!.findViewById<ImageView>(R.id.iv_switch_all_day).isSelected)
            }
        requireView()!!.findViewById<TextView>(R.id.tv_cancle).setOnClickListener(
            (View.OnClickListener { v -> dismiss() })
        )
        requireView()!!.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(
            (View.OnClickListener {
                // isAllDay is the inverse of the selected flag. Indexes below 10 get a leading
                // zero, so hour 7 and minute 5 are sent as 07 and 05, while 15 stays 15.
                listener?.onTimeSelected(
                    !requireView()!!.findViewById<ImageView>(R.id.iv_switch_all_day).isSelected,
                    if (requireView()!!.findViewById<WheelView>(R.id.hour).currentItem < 10) "0" + requireView()!!.findViewById<WheelView>(
                        R.id.hour
                    ).currentItem else "" + requireView()!!.findViewById<WheelView>(R.id.hour).currentItem,
                    if (requireView()!!.findViewById<WheelView>(R.id.min).currentItem < 10) "0" + requireView()!!.findViewById<WheelView>(
                        R.id.min
                    ).currentItem else "" + requireView()!!.findViewById<WheelView>(R.id.min).currentItem
                )
                dismiss()
            })
        )
    }

    /**
     * 设置时间
     */
    fun setTime(isAllDay: Boolean?, hour: String?, min: String?) {
        // A null isAllDay throws NullPointerException here, before either wheel is touched.
        setAllDay(isAllDay!!)
        if (hour != null) {
            // hour must parse as an integer or NumberFormatException is thrown. For example, 07
            // becomes index 7.
            requireView()!!.findViewById<WheelView>(R.id.hour).setCurrentItem(Integer.parseInt(hour))
        }
        if (min != null) {
            requireView()!!.findViewById<WheelView>(R.id.min).setCurrentItem(Integer.parseInt(min))
        }
    }

    fun setListener(listener: OnTimeSelectedListener) {
        this.listener = listener
    }

    /**
     * Keeps the icon, the all-day label, the wheel row and the selected flag consistent. true
     * shows the label and hides the wheels, and false does the reverse.
     */
    fun setAllDay(isAll: Boolean) {
        if (isAll) {
            requireView()!!.findViewById<ImageView>(R.id.iv_switch_all_day)
                .setImageResource(R.mipmap.ic_switch_on)
            requireView()!!.findViewById<TextView>(R.id.tv_all_schedule).setVisibility(View.VISIBLE)
            requireView()!!.findViewById<LinearLayout>(R.id.ly_wheelview).setVisibility(View.GONE)
        } else {
            requireView()!!.findViewById<ImageView>(R.id.iv_switch_all_day)
                .setImageResource(R.mipmap.ic_switch_off)
            requireView()!!.findViewById<TextView>(R.id.tv_all_schedule).setVisibility(View.GONE)
            requireView()!!.findViewById<LinearLayout>(R.id.ly_wheelview)
                .setVisibility(View.VISIBLE)
        }
        // The confirm handler and the toggle both read this flag, so it must change together with
        // the visible state.
        requireView()!!.findViewById<ImageView>(R.id.iv_switch_all_day).setSelected(!isAll)
    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // initView resets the wheels and the selected flag. setTime and setAllDay need the view,
        // because requireView throws before the view exists, and they should run after this point
        // or their values are overwritten.
        initView()
    }

    /**
     * 时间选择回调
     */
    interface OnTimeSelectedListener {
        fun onTimeSelected(isAllDay: Boolean, hour: String?, min: String?)
    }
}
