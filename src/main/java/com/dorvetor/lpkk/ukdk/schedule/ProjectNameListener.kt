package com.dorvetor.lpkk.ukdk.schedule

import android.widget.ImageView
import app.base.core.ui.fragment.dialog.BaseDialogFragment2
import app.widget.core.ui.common.view.dialog.ColorAdapter
import com.ys.memo.kiharu.R

/**
 * Callback for project name selection.
 */
internal class ProjectNameListener(
    private val activity: EditScheduleActivity
) : ColorAdapter.ProjectPickListener {
    override fun onProjectPicked(id: Int, color: Int, projectName: String) {
        val backgroundImageView = activity.findViewById<ImageView>(R.id.iv_month_bg)
        // The picked color doubles as the drawable level and as the index into onTimeSelected(),
        // so it must be a valid index there.
        backgroundImageView.drawable.level = color
        activity.schedule!!.setName(BaseDialogFragment2.onTimeSelected()[color] as String)
    }
}
