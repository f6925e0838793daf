/*
 * Lets the user set up a simulated incoming call: a caller name, a number, a ring option, a call
 * style and a delay picked from a grid. On the trigger button it resets CallStore, stores the
 * chosen delay as the level and posts a Request or Call event on EventBus, chosen by the state
 * CallStore reports. The style is picked in CallStyleActivity and returned through
 * onActivityResult into styleIndex and a label whose last character carries the number. The
 * fragment registers on EventBus in initView and unregisters in onDestroyView.
 */
package app.ui.home.feature.call

import app.feature.core.core.timer.DelayPickerAdapter
import app.feature.core.core.timer.DelayOption
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import shell.feature.base.util.notifyCallback
import shell.feature.base.util.runCallback
import app.common.module.ui.BaseFragment
import common.utils.lib.core.ClickThrottle
import common.screen.util.StatusBarHelper
import com.dorvetor.lpkk.ukdk.call.CallStyleActivity
import com.ys.memo.kiharu.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MnicallFragment : BaseFragment() {
    /**
     * Five delay options shown in the grid; the selected flag on each drives the adapter's
     * highlight, and the clicked one's value becomes selectedTime.
     */
    private var pages: ArrayList<DelayOption>? = null

    private var timeAdapter: DelayPickerAdapter? = null
    /**
     * Starts at 5 to match the option preselected in initView, so the trigger works before any
     * grid tap; it is only ever set from an option value.
     */
    private var selectedTime: Int? = 5
    /**
     * Sent as the style of every posted event and written into the style label after a pick.
     */
    var styleIndex: Int? = 1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 is the request code used when opening CallStyleActivity; any other code or result is
        // ignored.
        if (requestCode == 101 && resultCode == 103) {
            // A result without the extra yields 0, and a null intent leaves styleIndex null, which
            // the styleIndex!! reads in postCallRequest would then throw on.
            styleIndex = data?.getIntExtra("selectStyle", 0)
            // The label ends in the index, so the style click handler can read it back: an index
            // of 3 gives a label ending "3", parsed as 3.
            view!!.findViewById<TextView>(R.id.tv_style).text = "来电样式" + styleIndex
        }
    }

    // layout resource id
    override fun getLayoutId(): Int = R.layout.fragment_mock_call

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initView, so each created view holds exactly one
        // registration.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: CallEvents.CallState) {
        // Any other CallState event is answered by posting Idle; Idle itself is not, or it would
        // answer itself without end.
        if (state !is CallEvents.Idle) EventBus.getDefault().post(CallEvents.Idle)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Blank input falls back to a fixed default name; otherwise the field is read a second time,
     * giving the same text.
     */
    fun peopleName(): String {
        val input = view!!.findViewById<EditText>(R.id.tv_people).text.toString()
        return if (input.isEmpty()) {
            "未知来电"
        } else {
            view!!.findViewById<EditText>(R.id.tv_people).text.toString()
        }
    }

    /**
     * Same rule as peopleName: an empty number field yields the fixed default number.
     */
    fun callNumber(): String {
        val input = view!!.findViewById<EditText>(R.id.tv_number).text.toString()
        return if (input.isEmpty()) {
            "10010"
        } else {
            view!!.findViewById<EditText>(R.id.tv_number).text.toString()
        }
    }

    /**
     * Puts the call back to Ready on the bus and stores a delay of 9999 before a new request is
     * built.
     */
    private fun resetCall() {
        EventBus.getDefault().post(CallEvents.Ready)
        CallStore.setDelay(9999)
    }

    private fun postCallRequest() {
        // Ready and Idle start from CallStore's default time, Ringing keeps the current timeId,
        // and Dialing posts Call instead of Request; a state outside these four posts nothing.
        when (val current = CallStore.getCallState()) {
            is CallEvents.Ready -> {
                EventBus.getDefault().post(
                    CallEvents.Request(
                        timeId = CallStore.getDefaultTime(),
                        name = peopleName(),
                        number = callNumber(),
                        ring = view!!.findViewById<CheckBox>(R.id.cb_ring).isChecked,
                        ringStop = false,
                        style = styleIndex!!
                    )
                )
            }
            is CallEvents.Ringing -> {
                EventBus.getDefault().post(
                    CallEvents.Request(
                        timeId = current.timeId,
                        name = peopleName(),
                        number = callNumber(),
                        ring = view!!.findViewById<CheckBox>(R.id.cb_ring).isChecked,
                        ringStop = false,
                        style = styleIndex!!
                    )
                )
            }
            is CallEvents.Dialing -> {
                EventBus.getDefault().post(
                    CallEvents.Call(
                        timeId = current.timeId,
                        name = peopleName(),
                        number = callNumber(),
                        ring = view!!.findViewById<CheckBox>(R.id.cb_ring).isChecked,
                        ringStop = false,
                        style = styleIndex!!
                    )
                )
            }
            is CallEvents.Idle -> {
                EventBus.getDefault().post(
                    CallEvents.Request(
                        timeId = CallStore.getDefaultTime(),
                        name = peopleName(),
                        number = callNumber(),
                        ring = view!!.findViewById<CheckBox>(R.id.cb_ring).isChecked,
                        ringStop = false,
                        style = styleIndex!!
                    )
                )
            }
        }
    }

    override fun initView() {
        StatusBarHelper.bind(
            requireActivity(),
            view!!.findViewById(R.id.rl_mulcall_top)
        )
        EventBus.getDefault().register(this)
        // A timer left running is stopped logically: state back to Ready, level 0 and disabled,
        // before the grid is built.
        if (CallStore.isTimerRunning()) {
            CallStore.setState(CallEvents.Ready)
            CallStore.setLevel(0)
            CallStore.setEnabled(false)
        }

        // Only the 5-second option starts selected, matching selectedTime.
        pages = arrayListOf(
            DelayOption(5, true),
            DelayOption(10, false),
            DelayOption(20, false),
            DelayOption(30, false),
            DelayOption(40, false)
        )
        // Two columns, so the five options fill three rows with one in the last.
        view!!.findViewById<RecyclerView>(R.id.rcv_time_item).layoutManager =
            GridLayoutManager(requireActivity(), 2)

        timeAdapter = DelayPickerAdapter()
        view!!.findViewById<RecyclerView>(R.id.rcv_time_item).adapter = timeAdapter
        timeAdapter?.setItems(pages)
        // All flags are cleared before the tapped one is flipped, so the flip always sets it true
        // and exactly one option stays selected; tapping position 2 makes selectedTime 20.
        timeAdapter?.setOnItemClick { adapter, view, position ->
            requireActivity().notifyCallback {
                pages!!.forEach { it.selected = false }
                pages!![position].selected = !pages!![position].selected
                timeAdapter?.notifyDataSetChanged()
                selectedTime = pages!![position].value
            }
        }
        // Opens the style picker with the current style read from the label's last character,
        // under request code 101 that onActivityResult checks.
        ClickThrottle.setClickListener(
            view!!.findViewById<RelativeLayout>(R.id.rl_select_style),
            object : ClickThrottle.Listener {
                override fun onClick() {
                    requireActivity().notifyCallback {
                        val intent = Intent(requireContext(), CallStyleActivity::class.java)
                        val text = view!!.findViewById<TextView>(R.id.tv_style).text
                        // the style number is the last character of the label
                        intent.putExtra(
                            "style",
                            text.subSequence(text.length - 1, text.length).toString().toInt()
                        )
                        startActivityForResult(intent, 101)
                    }
                }
            }
        )
        // The name, number and ring listeners pass empty blocks, so nothing beyond the
        // notifyCallback call itself happens on these taps.
        ClickThrottle.setClickListener(
            view!!.findViewById<EditText>(R.id.tv_people),
            object : ClickThrottle.Listener {
                override fun onClick() {
                    requireActivity().notifyCallback { }
                }
            }
        )
        ClickThrottle.setClickListener(
            view!!.findViewById<EditText>(R.id.tv_number),
            object : ClickThrottle.Listener {
                override fun onClick() {
                    requireActivity().notifyCallback { }
                }
            }
        )
        view!!.findViewById<CheckBox>(R.id.cb_ring)
            .setOnCheckedChangeListener { compoundButton, isSelect ->
                requireActivity().notifyCallback { }
            }
        // The trigger uses runCallback rather than notifyCallback, and only its block changes call
        // state.
        ClickThrottle.setClickListener(
            view!!.findViewById<TextView>(R.id.tv_ml_click),
            object : ClickThrottle.Listener {
                override fun onClick() {
                    // resetCall posts Ready and sets the delay before setLevel and postCallRequest
                    // run, so postCallRequest reads the state only after Ready has been posted.
                    requireActivity().runCallback {
                        resetCall()
                        // selectedTime is never null here, since it starts at 5 and is only set
                        // from option values.
                        CallStore.setLevel(selectedTime!!)
                        postCallRequest()
                    }
                }
            }
        )
    }

    /**
     * Intentionally left empty; all listeners are attached in initView.
     */
    override fun initListener() {

    }

    /**
     * Ready and Dialing events are received on the main thread and do nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: CallEvents.Ready) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: CallEvents.Dialing) {

    }
}
