/*
 * A dialog fragment that lets the user pick one of four priority levels, 0 to 3, from a radio
 * group. The starting level comes from the constructor or setPriority, and it is shown by checking
 * the matching radio button. The confirm button reads the checked button back, passes its label
 * and level to the select listener, and then dismisses. Both cancel and confirm go through the
 * overridden dismiss, so the dismiss callback fires before the base dismissal.
 */
package app.ui.core.core.core.core.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.ys.memo.kiharu.R
import shell.feature.base.util.runCallback
import memo.common.base.frame.core.dialog.DialogFragment as BaseDialogFragment

/**
 * The default of -1 matches no branch in updateRadioButtons, so no button is checked from code
 * until a level from 0 to 3 is given.
 */
class PriorityDialog(private val mcontext: Context? = null, private var priority: Int? = -1) : BaseDialogFragment() {
    private var onSelectListener: OnPrioritySelectedListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CommonDialogStyle)
    }

    /**
     * @param priority 0~3 对应四个选项，0为不重要不紧急
     */
    fun setPriority(priority: Int?) {
        this.priority = priority
        // updateRadioButtons calls requireView, so this must be called only after the view has
        // been created; before that, use the constructor argument to preset the level.
        updateRadioButtons()
    }

    fun setOnSelectListener(listener: OnPrioritySelectedListener) {
        onSelectListener = listener
    }

    private fun updateRadioButtons() {
        // Null, -1 or any value above 3 changes nothing, so a button that was checked earlier
        // stays checked.
        when (priority) {
            0 -> {
                requireView().findViewById<RadioButton>(R.id.rb_priority_one).isChecked = true
            }
            1 -> {
                requireView().findViewById<RadioButton>(R.id.rb_priority_two).isChecked = true
            }
            2 -> {
                requireView().findViewById<RadioButton>(R.id.rb_priority_three).isChecked = true
            }
            3 -> {
                requireView().findViewById<RadioButton>(R.id.rb_priority_four).isChecked = true
            }
        }
    }

    private fun setupViews() {
        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            ((mcontext ?: requireActivity()) as Activity).runCallback {
                onSelectListener?.apply {
                    // These defaults apply when no button is checked, giving the same level, 0, as
                    // the first option.
                    var text = "不重要不紧急"
                    var priority = 0
                    when (requireView().findViewById<RadioGroup>(R.id.rg_priority).checkedRadioButtonId) {
                        R.id.rb_priority_one -> {
                            text = requireView().findViewById<RadioButton>(R.id.rb_priority_one).text.toString()
                            priority = 0
                        }
                        R.id.rb_priority_two -> {
                            text = requireView().findViewById<RadioButton>(R.id.rb_priority_two).text.toString()
                            priority = 1
                        }
                        R.id.rb_priority_three -> {
                            text = requireView().findViewById<RadioButton>(R.id.rb_priority_three).text.toString()
                            priority = 2
                        }
                        R.id.rb_priority_four -> {
                            text = requireView().findViewById<RadioButton>(R.id.rb_priority_four).text.toString()
                            priority = 3
                        }
                    }
                    // This priority is the local variable, so confirming never updates the field.
                    onSelected(text, priority)
                }
                dismiss()
            }
        }
        // This applies a level stored before the view existed; for example, a constructor value of
        // 2 checks rb_priority_three.
        updateRadioButtons()
    }

    private var dismissCallback: DismissCallback? = null
    override fun dismiss() {
        // The callback runs only for dismissals made through this method.
        dismissCallback?.onDismiss()
        super.dismiss()
    }

    fun setOnDismissListener(listener: DismissCallback) {
        dismissCallback = listener
    }

    interface OnPrioritySelectedListener {
        fun onSelected(priorityText: String, priority: Int)
    }

    interface DismissCallback {
        fun onDismiss()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_priority
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click listeners and the initial selection are set here because both need
        // requireView.
        setupViews()
    }
}
