package com.widget.dialog.helper

import androidx.fragment.app.FragmentActivity
import app.calendar.settings.main.db.ShowCalendarPickerAction
import com.seltetra.ui.main.home.AppPreferences
import app.calendar.settings.db.SettingsRecord
/**
 * Opens the create-schedule dialog for the day selected on the home tab's calendar; the record it
 * saves goes to [onSaved].
 */
fun showCreateDialog(activity: FragmentActivity, onSaved: (SettingsRecord) -> Unit) {
    val home = activity.supportFragmentManager.fragments.filterIsInstance<AppPreferences>().first()
    home.onPickerSaved = onSaved
    ShowCalendarPickerAction(home)()
}
