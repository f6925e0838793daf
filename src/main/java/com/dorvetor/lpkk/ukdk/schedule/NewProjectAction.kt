package com.dorvetor.lpkk.ukdk.schedule

import app.widget.core.ui.common.view.dialog.ColorAdapter

/**
 * Opens new project creation dialog.
 */
internal class NewProjectAction(
    private val activity: EditScheduleActivity
) : Function0<Unit> {
    override operator fun invoke() {
        showNewProjectDialog()
    }

    private fun showNewProjectDialog() {
        // Get existing adapter or create new one
        val projectAdapter = activity.colorAdapter
            ?: ColorAdapter(context = activity, themeType = 2)
                .also { activity.colorAdapter = it }

        // Set callback for project selection
        projectAdapter.setListener(ProjectNameListener(activity))

        // Show dialog
        projectAdapter.showNow(
            activity.getDialogFragmentManager(),
            "newCreatProjectDialog"
        )

        // Set selected project name
        val model = activity.schedule!!
        // Set after showNow so the dialog is already attached; a null schedule or name throws
        // here.
        val name = model.getName()!!
        projectAdapter.setSelectedName(selectedName = name)
    }
}
