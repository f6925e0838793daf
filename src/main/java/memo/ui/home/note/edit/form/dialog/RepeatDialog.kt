/*
 * Shows a repeat picker with three radio options and reports the chosen label and type code to a
 * listener on confirm. The constructor's data preselects an option. onInitView calls initViews,
 * which labels the fourth button from today's date, checks the matching button and wires cancel
 * and confirm. A listener set through setDismissCallback receives the choice; without one, confirm
 * only dismisses.
 */
package memo.ui.home.note.edit.form.dialog;

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.ys.memo.kiharu.R

import memo.util.time.format.DateFormatter

class RepeatDialog(mcontext: Context? = null, data: Int? = 0): BaseDialogFragment() {

    /**
     * Codes map 0 to rb_repeat_one, 1 to rb_repeat_two and 2 to rb_repeat_four. Null or any other
     * value leaves no button checked here.
     */
    private val repeatType = data

    private var listener: OnRepeatSelectedListener? = null

    interface OnRepeatSelectedListener {
        fun onRepeatSelected(text: String, type: Int)
    }

    fun setDismissCallback(listener: OnRepeatSelectedListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_repeat_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.NoBackgroundDialog)
    }

    override fun onInitView(view: View, savedInstanceState: Bundle?) {
        super.onInitView(view, savedInstanceState)
        initViews()
    }

    fun initViews() {
        // The label is "每" followed by DateFormatter's rendering of the current time, and confirm
        // reports it for type 2.
        requireView().findViewById<RadioButton>(R.id.rb_repeat_four).setText(
            "每${
                DateFormatter.format(
                    System.currentTimeMillis()
                )
            }"
        )

        when(repeatType) {
            0 -> {
                requireView().findViewById<RadioButton>(R.id.rb_repeat_one)?.setChecked(true)
            }
            1 -> {
                requireView().findViewById<RadioButton>(R.id.rb_repeat_two)?.setChecked(true)
            }
            2 -> {
                requireView().findViewById<RadioButton>(R.id.rb_repeat_four)?.setChecked(true)
            }

        }

        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            listener?.let { listener ->
                val rbTxt = when (requireView().findViewById<RadioGroup>(R.id.rg_repeat).checkedRadioButtonId) {
                    R.id.rb_repeat_two -> requireView().findViewById<RadioButton>(R.id.rb_repeat_two).text
                    R.id.rb_repeat_four -> requireView().findViewById<RadioButton>(R.id.rb_repeat_four).text
                    else -> "无"
                }
                val type = when (requireView().findViewById<RadioGroup>(R.id.rg_repeat).checkedRadioButtonId) {
                    R.id.rb_repeat_two -> 1
                    R.id.rb_repeat_four -> 2
                    else -> 0
                }
                listener.onRepeatSelected(
                    rbTxt.toString(),
                    type
                )
            }
            dismiss()
        }
    }

}
