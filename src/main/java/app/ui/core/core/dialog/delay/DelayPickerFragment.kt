/*
 * Shows a dialog where the user picks one of six delay options and confirms the choice. initView
 * calls setupViews, which binds throttled click handlers to the six option views and the confirm
 * view. Each option click calls updateSelection, which resets all six backgrounds, stores the
 * index and highlights the matching option. Confirm hands selectedDelay to the listener registered
 * through setListener and dismisses, so setListener must be called before the user confirms.
 */
package app.ui.core.core.dialog.delay

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ys.memo.kiharu.R
import memo.common.base.frame.core.dialog.DialogFragment
import common.utils.lib.core.ClickThrottle
import shell.feature.base.util.showPermissionDialog

class DelayPickerFragment(private val ctx: Context) : DialogFragment() {

    /**
     * Defaults to 1, so confirming before any option is tapped reports 1.
     */
    private var selectedDelay: Int = 1
    /**
     * Null until setListener is called; while it is null, confirm does nothing and the dialog
     * stays open.
     */
    private var listener: OnDelaySelected? = null

    private fun setupViews() {
        (ctx as Activity).showPermissionDialog(requireView().findViewById<FrameLayout>(R.id.fl_container), 1)

        // Each option gets the same binding, and its callback passes that option's fixed index, 1
        // through 6, to updateSelection.
        ClickThrottle.bind(requireView().findViewById(R.id.tv_delay_one), object : ClickThrottle.DismissCallback {
            override fun onClick() {
                updateSelection(1)
            }
        })

        ClickThrottle.bind(requireView().findViewById(R.id.tv_delay_two), object : ClickThrottle.DismissCallback {
            override fun onClick() {
                updateSelection(2)
            }
        })

        ClickThrottle.bind(requireView().findViewById(R.id.tv_delay_three), object : ClickThrottle.DismissCallback {
            override fun onClick() {
                updateSelection(3)
            }
        })

        ClickThrottle.bind(requireView().findViewById(R.id.tv_delay_four), object : ClickThrottle.DismissCallback {
            override fun onClick() {
                updateSelection(4)
            }
        })

        ClickThrottle.bind(requireView().findViewById(R.id.tv_delay_five), object : ClickThrottle.DismissCallback {
            override fun onClick() {
                updateSelection(5)
            }
        })

        ClickThrottle.bind(requireView().findViewById(R.id.tv_delay_six), object : ClickThrottle.DismissCallback {
            override fun onClick() {
                updateSelection(6)
            }
        })

        ClickThrottle.bind(requireView().findViewById(R.id.tv_confim), object : ClickThrottle.DismissCallback {
            override fun onClick() {
                // With no listener the let block is skipped, so dismiss is skipped too.
                listener?.let {
                    it.onDelaySelected(selectedDelay)
                    dismiss()
                }
            }
        })
    }

    /**
     * An index outside 1 to 6 matches no branch but is still stored; for example,
     * updateSelection(7) leaves all six options unhighlighted and sets selectedDelay to 7, which
     * confirm would then report.
     */
    fun updateSelection(index: Int) {
        // reset every option to the unselected background
        requireView().findViewById<TextView>(R.id.tv_delay_one).setBackgroundResource(R.drawable.bg_delay_normal)
        requireView().findViewById<TextView>(R.id.tv_delay_two).setBackgroundResource(R.drawable.bg_delay_normal)
        requireView().findViewById<TextView>(R.id.tv_delay_three).setBackgroundResource(R.drawable.bg_delay_normal)
        requireView().findViewById<TextView>(R.id.tv_delay_four).setBackgroundResource(R.drawable.bg_delay_normal)
        requireView().findViewById<TextView>(R.id.tv_delay_five).setBackgroundResource(R.drawable.bg_delay_normal)
        requireView().findViewById<TextView>(R.id.tv_delay_six).setBackgroundResource(R.drawable.bg_delay_normal)

        selectedDelay = index

        // highlight the chosen option
        when(index) {
            1 -> requireView().findViewById<TextView>(R.id.tv_delay_one).setBackgroundResource(R.drawable.bg_delay_selected)
            2 -> requireView().findViewById<TextView>(R.id.tv_delay_two).setBackgroundResource(R.drawable.bg_delay_selected)
            3 -> requireView().findViewById<TextView>(R.id.tv_delay_three).setBackgroundResource(R.drawable.bg_delay_selected)
            4 -> requireView().findViewById<TextView>(R.id.tv_delay_four).setBackgroundResource(R.drawable.bg_delay_selected)
            5 -> requireView().findViewById<TextView>(R.id.tv_delay_five).setBackgroundResource(R.drawable.bg_delay_selected)
            6 -> requireView().findViewById<TextView>(R.id.tv_delay_six).setBackgroundResource(R.drawable.bg_delay_selected)
        }

    }

    /**
     * A later call replaces the earlier listener, and only the most recent listener receives the
     * confirmed value.
     */
    fun setListener(listener: DelayPickerFragment.OnDelaySelected) {
        this.listener = listener
    }

    interface OnDelaySelected {
        fun onDelaySelected(delay: Int)
    }


    override fun getDimAmount() = 0.8f
    override fun getLayoutId() = R.layout.dialog_delay_picker

    /**
     * setupViews finds views through requireView, which throws if the fragment has no view yet.
     */
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        setupViews()
    }
}
