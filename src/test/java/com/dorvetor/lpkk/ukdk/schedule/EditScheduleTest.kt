/*
 * Robolectric tests that go from MainActivity's list to EditScheduleActivity and back. A schedule
 * is inserted through the DAO and its row is tapped on the list. The intent the list started for a
 * result is used to build the edit screen, and the edit screen's result code 101 is handed back to
 * the list by hand. The list then reloads, and the test checks both its row and the stored record.
 */
package com.dorvetor.lpkk.ukdk.schedule

import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.calendar.settings.db.ScheduleAdapter
import app.calendar.settings.db.ScheduleBean
import com.dorvetor.lpkk.ukdk.MainActivity
import com.mjgdd.ygdhb.vdfgh.ScheduleDatabase
import com.ys.memo.kiharu.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** The schedule screen opened from the home list: edits saved, or the schedule deleted. */
class EditScheduleTest : AppTest() {
    /**
     * A getter, so each use asks ScheduleDatabase for its instance again.
     */
    private val dao get() = ScheduleDatabase.getInstance().getScheduleDao()

    private fun insert(title: String) = runBlocking {
        // Today at 00:30, with the seconds and milliseconds of now kept; the end is one minute
        // (60_000 ms) later.
        val start = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 30) }.timeInMillis
        dao.insert(ScheduleBean().apply {
            scheduleTitle = title; startDayTime = start; endDayTime = start + 60_000
            priorityleve = 0; priorityContent = "不重要不紧急"
            // Two picture paths plus the trailing "add" slot, which the screen leaves out when it
            // shows a count of 2.
            images = """["/a.jpg","/b.jpg","add"]"""
        }).toInt()
    }

    private fun frame(ms: Long = 100) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    private fun listed(main: MainActivity) =
        (main.findViewById<RecyclerView>(R.id.rv_notes).adapter as ScheduleAdapter).data

    /**
     * indexOfFirst gives -1 when the title is not listed, so the holder lookup returns null and !!
     * fails the test.
     */
    private fun row(main: MainActivity, title: String) = main.findViewById<RecyclerView>(R.id.rv_notes)
        .findViewHolderForAdapterPosition(listed(main).indexOfFirst { it.title == title })!!.itemView

    /** Taps the listed schedule and starts the screen the tap asks for. */
    private fun open(main: MainActivity, title: String): Pair<Intent, EditScheduleActivity> {
        waitFor { listed(main).any { it.title == title } }
        // One frame lets the list lay out, so the row's view holder exists before it is clicked.
        frame()
        row(main, title).performClick()
        // The list starts the screen for a result. Its intent is both what the edit screen is
        // built from and the key for handing the result back.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val edit = Robolectric.buildActivity(EditScheduleActivity::class.java, request).setup().get()
        // The title field is filled only after loading, so a matching title shows the record has
        // arrived.
        waitFor { edit.findViewById<EditText>(R.id.et_title).text.toString() == title }
        return request to edit
    }

    @Test
    fun aTapOpensTheRecordAndAChangedPriorityAndTitleShowOnTheList() {
        val id = insert("edit-a")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val (request, edit) = open(main, "edit-a")
        assertEquals(id, request.getIntExtra("noteId", 0))
        val priority = edit.findViewById<TextView>(R.id.tv_priority)
        assertEquals("优先级：不重要不紧急", priority.text.toString())
        // Two pictures, stored with the create dialog's "add" slot.
        assertEquals("图片2张", edit.findViewById<TextView>(R.id.tv_photo_count).text.toString())

        priority.performClick()
        val dialog = edit.supportFragmentManager.findFragmentByTag("selectorPriorityDialog") as DialogFragment
        // The fourth option gives the label checked next and is stored as priorityleve 3, checked
        // at the end.
        dialog.requireView().findViewById<RadioButton>(R.id.rb_priority_four).performClick()
        dialog.requireView().findViewById<TextView>(R.id.tv_confirm).performClick()
        assertEquals("优先级：重要紧急", priority.text.toString())

        // A blank title is refused and the screen stays.
        val save = edit.findViewById<TextView>(R.id.tv_save)
        edit.findViewById<EditText>(R.id.et_title).setText("  ")
        save.performClick()
        assertEquals("请输入日程标题", ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)

        // Taps on save are spaced 700 ms of looper time apart.
        frame(700)
        edit.findViewById<EditText>(R.id.et_title).setText("edit-a2")
        save.performClick()
        waitFor { edit.isFinishing }
        assertEquals(101, shadowOf(edit).resultCode)
        // Robolectric does not pass the result between the two activities, so the test hands it to
        // the list with the code the edit screen set.
        shadowOf(main).receiveResult(request, 101, null)
        waitFor { listed(main).any { it.title == "edit-a2" } }
        frame()
        val icon = row(main, "edit-a2").findViewById<ImageView>(R.id.item_switch).drawable
        // The row's icon follows the stored priority; the drawable is matched by the resource it
        // was created from.
        assertEquals(R.mipmap.icons8_squid_grey_24, shadowOf(icon).createdFromResId)
        assertEquals(3, runBlocking { dao.getById(id)!!.priorityleve })
        controller.pause().stop().destroy()
    }

    @Test
    fun deleteReturns101AndTheListLosesIt() {
        val id = insert("edit-del")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val (request, edit) = open(main, "edit-del")
        edit.findViewById<TextView>(R.id.tv_delete).performClick()
        waitFor { edit.isFinishing }
        assertEquals(101, shadowOf(edit).resultCode)
        shadowOf(main).receiveResult(request, 101, null)
        waitFor { listed(main).none { it.title == "edit-del" } }
        // The record is gone from the database, not only from the list.
        assertNull(runBlocking { dao.getById(id) })
        controller.pause().stop().destroy()
    }
}
