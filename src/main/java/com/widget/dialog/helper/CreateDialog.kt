package com.widget.dialog.helper

import androidx.fragment.app.FragmentActivity
import app.calendar.settings.main.db.ShowCreateDialogAction
import com.seltetra.ui.main.home.HomeFragment
import app.calendar.settings.db.ScheduleBean
/**
 * Opens the create-schedule dialog for the day selected on the home tab's calendar; the record it
 * saves goes to [onSaved].
 */
fun showCreateDialog(activity: FragmentActivity, onSaved: (ScheduleBean) -> Unit) {
    // first() throws NoSuchElementException when no HomeFragment is attached to the activity.
    val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
    // This is set before the dialog opens and replaces any earlier callback.
    home.onPickerSaved = onSaved
    ShowCreateDialogAction(home)()
}
