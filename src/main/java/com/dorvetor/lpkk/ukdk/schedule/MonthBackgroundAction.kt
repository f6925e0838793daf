package com.dorvetor.lpkk.ukdk.schedule

import com.ui.memo.main.page.project.dialog.CreateProjectDialog

/**
 * Opens new project creation dialog.
 */
internal class MonthBackgroundAction(
    private val activity: EditScheduleActivity
) : Function0<Unit> {
    override operator fun invoke() {
        showNewProjectDialog()
    }

    /**
     * The dialog is created once and kept on the activity, so later taps reuse it. The listener is
     * set again on every show.
     */
    private fun showNewProjectDialog() {
        // Get existing adapter or create new one
        val projectAdapter = activity.colorDialog
            ?: CreateProjectDialog(activity, 2)
                .also { activity.colorDialog = it }

        // Set callback for project selection
        projectAdapter.setListener(MonthBackgroundListener(activity))

        // Show dialog
        projectAdapter.showNow(
            activity.getDialogFragmentManager(),
            "newCreatProjectDialog"
        )

        // Set selected project name
        val model = activity.schedule!!
        // Set after showNow so the dialog is already attached; a null schedule or name throws
        // here.
        val name = model.name!!
        // Passes the stored colour name, so the dialog opens on the current background.
        projectAdapter.setMonthViewBackground(name)
    }
}
