/*
 * Passes the project picked in the project dialog, which may be null, straight to the activity's
 * setProject.
 */
package com.dorvetor.lpkk.ukdk.schedule

import app.planner.common.module.project.model.ProjectItem
import app.ui.memo.main.edit.project.dialog.ProjectListDialog

internal class ProjectSelectCallback(private val activity: EditScheduleActivity) : ProjectListDialog.OnProjectSelectedListener {

    override fun onProjectSelected(item: ProjectItem?) {
        activity.setProject(item)
    }
}
