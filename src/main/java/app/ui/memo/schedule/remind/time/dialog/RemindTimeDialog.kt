/*
 * A dialog fragment that lets the user choose a reminder, either as a number of days ahead at a
 * clock time or as an entry from a time list, and reports the choice to a listener. The caller
 * shows the dialog and then calls setRemindTime, which picks the visible group, sets hour and
 * minute (09:00 by default) and checks one button by index. Indices 0–6 belong to the day group
 * and 7–13 to the time group. Tapping the date row opens a TimePickerFragment, whose callback
 * rewrites the hour, minute and day labels. Confirm reads the checked button of the visible group,
 * turns it back into the same index, and passes it to the listener with the stored hour and
 * minute.
 */
package app.ui.memo.schedule.remind.time.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.ys.memo.kiharu.R

import common.utils.lib.core.ClickThrottle
import shell.feature.base.util.runCallback
import memo.common.base.frame.core.dialog.DialogFragment as BaseDialogFragment
import app.ui.common.common.common.common.dialog.TimePickerFragment

/**
 * The no-argument primary constructor lets the framework re-create the fragment; the secondary
 * constructor only fills mcontext.
 */
class RemindTimeDialog() : BaseDialogFragment() {
    /**
     * This must be an Activity, because the confirm handler casts it to one before running its
     * callback.
     */
    lateinit var mcontext: Context

    constructor(mcontext: Context) : this() {
        this.mcontext = mcontext
    }

    /**
     * The picker is created on the first tap of the date row and reused on later taps.
     */
    private var timePicker: TimePickerFragment? = null
    private var listener: OnRemindSelectedListener? = null
    /**
     * Hour and minute are kept as strings and stay null until setRemindTime or the picker sets
     * them; they are passed to the listener unchanged.
     */
    private var hour: String? = null
    private var minute: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system restores is built without arguments and takes its host as context.
        if (!::mcontext.isInitialized) mcontext = requireActivity()
        setStyle(STYLE_NO_TITLE, R.style.CommonDialogStyle)
    }

    /**
     * 重置每天的提醒时间描述
     */
    private fun updateDayLabels(time: String) {
        // This rewrites six of the day buttons but not rb_day_one, adding the time in brackets, so
        // "09:30" gives "当天 (09:30)". Confirm reports the button text, so the label the listener
        // gets includes this time.
        requireView().findViewById<RadioButton>(R.id.rb_day_two).text = "当天 ($time)"
        requireView().findViewById<RadioButton>(R.id.rb_day_three).text = "提前1天 ($time)"
        requireView().findViewById<RadioButton>(R.id.rb_day_four).text = "提前2天 ($time)"
        requireView().findViewById<RadioButton>(R.id.rb_day_five).text = "提前3天 ($time)"
        requireView().findViewById<RadioButton>(R.id.rb_day_six).text = "提前5天 ($time)"
        requireView().findViewById<RadioButton>(R.id.rb_day_sven).text = "提前一周 ($time)"
    }

    /**
     * 初始化数据
     */
    fun setRemindTime(
        isDay: Boolean,
        newHour: String?,
        newMinute: String?,
        index: Int
    ) {
        // Every step here calls requireView, so this must be called only after the dialog's view
        // exists, for example after showNow; before that it throws IllegalStateException. When
        // isDay is false, the time group is shown instead of the day group.
        if (!isDay) {
            requireView().findViewById<LinearLayout>(R.id.ly_time).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ly_day).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ly_time).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ly_day).visibility = View.VISIBLE
        }
        // Only newHour is tested. When it is null or empty, both fields fall back to 09:00;
        // otherwise newMinute is used as given.
        if (newHour.isNullOrEmpty()) {
            this.hour = "09"
            this.minute = "00"
            requireView().findViewById<TextView>(R.id.tv_remind_date).text = "${this.hour}:${this.minute}"
            updateDayLabels("${this.hour}:${this.minute}")
        } else {
            this.hour = newHour
            this.minute = newMinute
            requireView().findViewById<TextView>(R.id.tv_remind_date).text = "${newHour}:${newMinute}"
            updateDayLabels("${newHour}:${newMinute}")
        }

        // These indices are the same numbers the confirm handler produces, so an index saved from
        // onRemindSelected checks the same button again. Any index outside 0–13 leaves the checked
        // state untouched. A button can be checked in the hidden group, but confirm reads only the
        // visible one.
        when (index) {
            0 -> {
                requireView().findViewById<RadioButton>(R.id.rb_day_one).isChecked = true
            }

            1 -> {
                requireView().findViewById<RadioButton>(R.id.rb_day_two).isChecked = true
            }

            2 -> {
                requireView().findViewById<RadioButton>(R.id.rb_day_three).isChecked = true
            }

            3 -> {
                requireView().findViewById<RadioButton>(R.id.rb_day_four).isChecked = true
            }

            4 -> {
                requireView().findViewById<RadioButton>(R.id.rb_day_five).isChecked = true
            }

            5 -> {
                requireView().findViewById<RadioButton>(R.id.rb_day_six).isChecked = true
            }

            6 -> {
                requireView().findViewById<RadioButton>(R.id.rb_day_sven).isChecked = true
            }

            7 -> {
                requireView().findViewById<RadioButton>(R.id.rb_time_one).isChecked = true
            }

            8 -> {
                requireView().findViewById<RadioButton>(R.id.rb_time_two).isChecked = true
            }

            9 -> {
                requireView().findViewById<RadioButton>(R.id.rb_time_three).isChecked = true
            }

            10 -> {
                requireView().findViewById<RadioButton>(R.id.rb_time_four).isChecked = true
            }

            11 -> {
                requireView().findViewById<RadioButton>(R.id.rb_time_five).isChecked = true
            }

            12 -> {
                requireView().findViewById<RadioButton>(R.id.rb_time_six).isChecked = true
            }

            13 -> {
                requireView().findViewById<RadioButton>(R.id.rb_time_sven).isChecked = true
            }

            else -> {}
        }
    }

    /**
     * The listener is kept for the dialog's lifetime and is called only from the confirm button.
     */
    fun setListener(listener: OnRemindSelectedListener) {
        this.listener = listener
    }

    /**
     * initView calls this once the view exists, since every lookup goes through requireView.
     */
    private fun setupListeners() {
        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            (mcontext as Activity).runCallback {
                // If nothing is checked in the visible group, the listener gets "无" with index 0,
                // the same index that rb_day_one produces.
                var remindText = "无"
                var index = 0
                // The visibility that setRemindTime last set decides which group is read and
                // therefore which index range (0–6 or 7–13) can come back.
                if (requireView().findViewById<LinearLayout>(R.id.ly_day).visibility == View.VISIBLE) {
                    when (requireView().findViewById<RadioGroup>(R.id.rg_day).checkedRadioButtonId) {
                        R.id.rb_day_one -> {
                            index = 0
                            remindText =
                                requireView().findViewById<RadioButton>(R.id.rb_day_one).text.toString()
                        }

                        R.id.rb_day_two -> {
                            index = 1
                            remindText =
                                requireView().findViewById<RadioButton>(R.id.rb_day_two).text.toString()
                        }

                        R.id.rb_day_three -> {
                            index = 2
                            remindText =
                                requireView().findViewById<RadioButton>(R.id.rb_day_three).text.toString()
                        }

                        R.id.rb_day_four -> {
                            index = 3
                            remindText =
                                requireView().findViewById<RadioButton>(R.id.rb_day_four).text.toString()
                        }

                        R.id.rb_day_five -> {
                            index = 4
                            remindText =
                                requireView().findViewById<RadioButton>(R.id.rb_day_five).text.toString()
                        }

                        R.id.rb_day_six -> {
                            index = 5
                            remindText =
                                requireView().findViewById<RadioButton>(R.id.rb_day_six).text.toString()
                        }

                        R.id.rb_day_sven -> {
                            index = 6
                            remindText =
                                requireView().findViewById<RadioButton>(R.id.rb_day_sven).text.toString()
                        }

                        else -> {}
                    }
                } else {
                    when (requireView().findViewById<RadioGroup>(R.id.rg_time).checkedRadioButtonId) {
                        R.id.rb_time_one -> {
                            index = 7
                            remindText =
                                requireView().findViewById<RadioButton>(R.id.rb_time_one).text.toString()
                        }

                        R.id.rb_time_two -> {
                            index = 8
                            remindText =
                                requireView().findViewById<RadioButton>(R.id.rb_time_two).text.toString()
                        }

                        R.id.rb_time_three -> {
                            index = 9
                            remindText =
                                requireView().findViewById<RadioButton>(R.id.rb_time_three).text.toString()
                        }

                        R.id.rb_time_four -> {
                            index = 10
                            remindText =
                                requireView().findViewById<RadioButton>(R.id.rb_time_four).text.toString()
                        }

                        R.id.rb_time_five -> {
                            index = 11
                            remindText =
                                requireView().findViewById<RadioButton>(R.id.rb_time_five).text.toString()
                        }

                        R.id.rb_time_six -> {
                            index = 12
                            remindText =
                                requireView().findViewById<RadioButton>(R.id.rb_time_six).text.toString()
                        }

                        R.id.rb_time_sven -> {
                            index = 13
                            remindText =
                                requireView().findViewById<RadioButton>(R.id.rb_time_sven).text.toString()
                        }

                        else -> {}
                    }
                }
                // Hour and minute come from the fields, that is, from the picker's latest choice
                // or the value setRemindTime set, even in time mode where the labels carry no
                // time.
                listener?.onRemindSelected(remindText, index, hour, minute)
                dismiss()
            }
        }

        //选择提醒日期
        ClickThrottle.click(
            requireView().findViewById<RelativeLayout>(R.id.ry_remind_date),
            object : ClickThrottle.OnClickListener {
                // The throttle wrapper spaces out repeated taps, so the picker is not opened twice
                // by one quick double tap.
                override fun onClick() {
                    // The picker is built once with mode 1, but its listener is set again on each
                    // tap, replacing the previous one.
                    if (timePicker == null) {
                        timePicker = TimePickerFragment(mcontext, 1)
                    }
                    timePicker!!.setListener(object : TimePickerFragment.OnTimeSelectedListener {
                        override fun onTimeSelected(
                            isDay: Boolean,
                            mhour: String?,
                            mmin: String?,
                        ) {
                            // The picker's isDay argument is ignored. The new time updates the row
                            // text, the day labels and the fields that confirm will report.
                            requireView().findViewById<TextView>(R.id.tv_remind_date).text =
                                "$mhour:$mmin"
                            updateDayLabels("$mhour:$mmin")
                            hour = mhour
                            minute = mmin
                        }
                    })
                    // showNow commits at once, so the picker is shown before setTime gives it the
                    // current hour and minute. Using the child manager ties the picker to this
                    // dialog.
                    timePicker!!.showNow(childFragmentManager, "selectorScheduleTimeDialog")
                    timePicker!!.setTime(false, hour, minute)
                }
            })
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The base class is assumed to set up the view in super.initView, so the listeners are
        // attached after that call.
        super.initView(view, savedInstanceState)
        setupListeners()
    }

    /**
     * time is the checked button's label or "无", index is in 0–13 with the default 0, and hour and
     * minute may be null if they were never set.
     */
    interface OnRemindSelectedListener {
        fun onRemindSelected(time: String?, index: Int, hour: String?, minute: String?)
    }

    /**
     * This override only calls super; the picker and listener fields are kept when the view is
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The base class inflates this layout, which must contain every view ID that setRemindTime and
     * setupListeners look up.
     */
    override fun getLayoutResId(): Int {
        return R.layout.dialog_remind_time
    }
}
