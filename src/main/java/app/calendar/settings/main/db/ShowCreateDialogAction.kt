package app.calendar.settings.main.db

import com.seltetra.ui.main.home.HomeFragment
import androidx.fragment.app.DialogFragment
import com.diary.app.ui.schedule.widget.ScheduleCalendarView
import com.ys.memo.kiharu.R
import app.ui.main.schedule.dialog.create.CreateScheduleDialog

/**
 * Callable as a no-argument function, so it can be passed wherever a plain action is expected.
 */
class ShowCreateDialogAction(
    private val fragment: HomeFragment
) : () -> Unit {

    /**
     * The home tab must have its view when this runs, since requireActivity and requireView throw
     * otherwise.
     */
    fun showDialog() {
        val activity = fragment.requireActivity()

        val view = fragment.requireView()
        val calendarView = view.findViewById<ScheduleCalendarView>(R.id.calendarView)

        val selectedCalendar = calendarView.selectedCalendar

        // The selected day; its checked flag goes to the dialog separately.
        val isChecked = selectedCalendar.isChecked

        val picker = CreateScheduleDialog(
            activity,
            selectedCalendar,
            isChecked
        )

        // The dialog is stored on the home tab before the dialog is created and shown.
        fragment.storeCreateDialog(picker)

        // The dialog shown is the one the home tab hands back after storing, not picker itself.
        val dialogueFragment = fragment.storedCreateDialog()
        // When no picker dialog is returned, nothing is shown and no dismiss listener is attached.
        if (dialogueFragment != null) {
            // Second argument is the dialog theme style resource
            dialogueFragment.setStyle(
                DialogFragment.STYLE_NORMAL,
                R.style.CreateDialogStyle
            )

            val dismissListener = DismissListener(fragment)
            dialogueFragment.setDismissListener(
                dismissListener
            )

            // Shown through the activity's fragment manager with an empty tag.
            dialogueFragment.show(
                activity.supportFragmentManager,
                ""
            )
        }
    }

    /**
     * Invoking the action is the same as calling showDialog.
     */
    override fun invoke() {
        showDialog()
    }
}
