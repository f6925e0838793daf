package com.dorvetor.lpkk.ukdk.schedule

import android.widget.ImageView
import app.planner.common.module.project.manager.ColorMap
import com.ui.memo.main.page.project.dialog.CreateProjectDialog
import com.ys.memo.kiharu.R

/**
 * Callback for project name selection.
 */
internal class MonthBackgroundListener(
    private val activity: EditScheduleActivity
) : CreateProjectDialog.OnConfirmListener {
    override fun onConfirm(id: Int, color: Int, projectName: String?) {
        val backgroundImageView = activity.findViewById<ImageView>(R.id.iv_month_bg)
        // The picked color doubles as the drawable level and as the index into colorNamesByLevel(),
        // so it must be a valid index there.
        backgroundImageView.drawable.level = color
        // Stores the colour's name, which callRefreshSchedule maps back to the same drawable
        // level.
        activity.schedule!!.name = ColorMap.colorNamesByLevel()[color] as String
    }
}
