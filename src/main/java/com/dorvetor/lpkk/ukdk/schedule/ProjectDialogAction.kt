/*
 * Opens the project picker. The dialog is built once and kept on the activity. Each call gives it
 * a new selection callback, shows it at once, and marks the activity's current project.
 */
package com.dorvetor.lpkk.ukdk.schedule

import app.ui.memo.main.edit.project.dialog.ProjectListDialog

internal class ProjectDialogAction(private val activity: EditScheduleActivity) : () -> Unit {

    private fun showProjectDialog() {
        if (activity.projectDialog == null) {
            activity.projectDialog = ProjectListDialog(activity, activity.selectedProject)
        }
        activity.projectDialog!!.setDismissCallback(ProjectSelectCallback(activity))
        activity.projectDialog!!.showNow(activity.supportFragmentManager,
                "selecotProjectDialog")
        // A reused dialog still holds the project it was built with, so the current one is set on
        // every call.
        activity.projectDialog!!.selectedItem = activity.selectedProject
    }

    override fun invoke() {
        showProjectDialog()
    }
}
