package com.renrino.app.feature.schedule.reminder

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.calendar.settings.db.ScheduleBean
import shell.feature.base.util.showPermissionDialog
import memo.common.base.frame.core.dialog.DialogFragment
import com.mjgdd.ygdhb.vdfgh.ScheduleDatabase
import com.renrino.app.feature.schedule.alarm.ReminderHelper
import com.seltetra.ui.main.home.model.MessageEvent
import common.utils.lib.core.ClickThrottle
import com.ys.memo.kiharu.R
import app.ui.core.core.dialog.delay.DelayPickerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat

/**
 * The context and schedule arrive through the constructor rather than fragment arguments, and
 * mcontext is also the context for the delay picker.
 */
class ReminderDialog(val mcontext: Context, private val schedule: ScheduleBean) : DialogFragment() {
    /**
     * Created on the first "later" tap and reused after that; each tap replaces its listener.
     */
    private var delayPicker: DelayPickerFragment? = null

    override fun getLayoutResId(): Int {
        return R.layout.dialog_reminder
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    // Postpones the reminder by the chosen interval, given in seconds
    private fun setDelay(selected: Int) {
        // Selection 2 gives 15 * 60 = 900 seconds. Any value outside 1..6 changes nothing, yet the
        // caller still dismisses the dialog.
        when (selected) {
            1 -> ReminderHelper.setReminder(schedule, 5 * 60)
            2 -> ReminderHelper.setReminder(schedule, 15 * 60)
            3 -> ReminderHelper.setReminder(schedule, 30 * 60)
            4 -> ReminderHelper.setReminder(schedule, 60 * 60)
            5 -> ReminderHelper.setReminder(schedule, 3 * 60 * 60)
            6 -> ReminderHelper.setReminder(schedule, 5 * 60 * 60)
            else -> {
            }
        }
    }

    /**
     * Runs only from onViewCreated, so requireView() already has a view to return.
     */
    private fun initView() {
        (mcontext as Activity).showPermissionDialog(requireView().findViewById<FrameLayout>(R.id.fl_container), 1)
        // This registration is undone in onDestroyView(), however the dialog closes. It succeeds
        // because onEvent below is a @Subscribe method, and EventBus rejects classes that have none.
        EventBus.getDefault().register(this)
        if (schedule.isAllDay) {
            requireView().findViewById<TextView>(R.id.tv_schedule_time).text = SimpleDateFormat("yyyy年MM月dd日").format(schedule.date()) + " " + schedule.hour() + ":" + schedule.minute()
        } else {
            requireView().findViewById<TextView>(R.id.tv_schedule_time).text = SimpleDateFormat("yyyy年MM月dd日").format(schedule.date())
        }
        requireView().findViewById<TextView>(R.id.tv_schedule_title).text = schedule.title()
        ClickThrottle.bind(requireView().findViewById<TextView>(R.id.dialog_schedule_remind_ten_late), object : ClickThrottle.DismissCallback {
            override fun onClick() {
                (delayPicker ?: DelayPickerFragment(mcontext).also { delayPicker = it }).apply {
                    setListener(object : DelayPickerFragment.OnDelaySelected {
                        override fun onDelaySelected(selected: Int) {
                            setDelay(selected)
                            // Dismisses even when setDelay matched no case and nothing was
                            // rescheduled.
                            this@ReminderDialog.dismiss()
                        }
                    })
                }.show((mcontext as FragmentActivity).supportFragmentManager, "reminddelay")
            }
        })
        ClickThrottle.bind(requireView().findViewById<TextView>(R.id.dialog_schedule_remind_i_know), object : ClickThrottle.DismissCallback {
            override fun onClick() {
                // This scope is not tied to the dialog, so the save can still run after dismiss()
                // below has closed it.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        schedule.setDelayed(true)
                        ScheduleDatabase.getInstance().getScheduleDao().save(schedule)
                        // Posted from the IO thread, and only after save() returned without
                        // throwing.
                        EventBus.getDefault().post(MessageEvent.of("update_schedule"))
                    } catch (e: Exception) {
                        // failures while saving are ignored
                    }
                }
                // Closes the dialog at once, without waiting for the background save.
                dismiss()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the register() call in initView.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(yhmessage: MessageEvent) {
    }

    /**
     * This is the only caller of initView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
}
