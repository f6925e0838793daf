package com.dorvetor.lpkk.ukdk.schedule

import memo.ui.base.common.widget.view.dialog.ProjectListPresenter

internal class ProjectDialogAction(private val activity: EditScheduleActivity) : () -> Unit {

    private fun showProjectDialog() {
        // The presenter is created once and reused; later opens keep the category it was built
        // with.
        if (activity.reminderOptions == null) {
            activity.reminderOptions = ProjectListPresenter(activity, activity.selectedCategory)
        }
        activity.reminderOptions!!.setListener(ProjectSelectCallback(activity))
        activity.reminderOptions!!.showNow(activity.supportFragmentManager,
                "selecotProjectDialog")
        // The category is set after showNow, so a reopened dialog follows the current selection.
        activity.reminderOptions!!.category = activity.selectedCategory
    }

    override fun invoke() {
        showProjectDialog()
    }
}
