/*
 * Builds a confirm listener where one picked position both sets the month background drawable's
 * level and indexes the ColorMap color name saved on the record.
 */
package app.ui.module.module.memo.edit

import app.ui.main.schedule.dialog.create.CreateScheduleDialog
import android.widget.ImageView
import app.planner.common.module.project.manager.ColorMap
import com.ui.memo.main.page.project.dialog.CreateProjectDialog
import com.ys.memo.kiharu.R

/**
 * Applies the picked position to the month background and stores the matching project name.
 */
fun monthColorSelected(adapter: CreateScheduleDialog): CreateProjectDialog.OnConfirmListener =
    object : CreateProjectDialog.OnConfirmListener {
        override fun onConfirm(type: Int, position: Int, projectName: String?) {
            adapter.requireView().findViewById<ImageView>(R.id.iv_month_bg).drawable.level = position
            // Throws if record is null or position falls outside colorNamesByLevel.
            adapter.record!!.monthViewBackground = ColorMap.colorNamesByLevel()[position]
        }
    }
