/*
 * Robolectric tests for PhotoSelectorActivity, which lists images read from MediaStore and returns
 * the chosen paths. A small ContentProvider registered under MediaStore's authority answers the
 * selector's query with the rows inserted in setup, so the tests control which paths it sees. The
 * selector keeps only those that are images present on disk. One test follows the path from the
 * schedule screen to the selector and back. The other checks the filter, an empty choice and the
 * limit on chosen photos.
 */
package com.dorvetor.lpkk.ukdk.schedule

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calendar.settings.db.ScheduleBean
import com.album.ui.photo.selector.list.adapter.PhotoAdapter
import com.mjgdd.ygdhb.vdfgh.ScheduleDatabase
import com.ys.memo.kiharu.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest
import java.io.File
import java.util.concurrent.TimeUnit

/** The photo selector over the images in MediaStore, opened from the schedule screen. */
class PhotoSelectorTest : AppTest() {

    /** MediaStore's images as the selector queries them: the rows inserted, by their path. */
    class Media : ContentProvider() {
        /**
         * Paths in insertion order; a row's uri ends in its 1-based place in this list.
         */
        private val paths = mutableListOf<String>()
        /**
         * Every cursor handed out is kept, so tests can check the selector closed it.
         */
        val cursors = mutableListOf<MatrixCursor>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            paths.add(values!!.getAsString(MediaStore.MediaColumns.DATA))
            return Uri.withAppendedPath(uri, paths.size.toString())
        }
        /**
         * Ignores projection, selection, arguments and order: every query returns all inserted
         * paths in insertion order, in a cursor with the single DATA column.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { paths.forEach { addRow(arrayOf(it)) } }.also { cursors.add(it) }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    private lateinit var images: List<String>
    private lateinit var media: Media

    /** Images on disk and in MediaStore, one under a dotted folder; a text file and a missing image. */
    @Before
    fun putImages() {
        // Registering under MediaStore.AUTHORITY makes MediaStore uris resolve to this provider,
        // including the inserts below.
        media = Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        // The folder name holds a dot and the extensions differ in case; the second test shows all
        // three images still pass the selector's filter.
        val dir = File(app.filesDir, "DCIM/Camera.2024").apply { mkdirs() }
        images = listOf("a.jpg", "b.PNG", "c.jpeg").map { File(dir, it).apply { writeBytes(byteArrayOf(1)) }.path }
        // A text file and a path never written: both get MediaStore rows but must not be offered.
        val other = listOf(File(dir, "d.txt").apply { writeText("x") }.path, File(dir, "gone.jpg").path)
        (images + other).forEach {
            app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(MediaStore.MediaColumns.DATA, it) })
        }
    }

    private fun frame(ms: Long = 100) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /**
     * Taps the check area of each grid position in turn; tapping a chosen photo again drops it.
     */
    private fun pick(selector: PhotoSelectorActivity, vararg positions: Int) {
        val grid = selector.findViewById<RecyclerView>(R.id.rv_photo_album)
        frame()
        positions.forEach {
            grid.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<android.view.View>(R.id.ly_container_check).performClick()
        }
    }

    @Test
    fun photosChosenInTheSelectorReachTheScheduleScreen() {
        val id = runBlocking {
            ScheduleDatabase.getInstance().getScheduleDao().insert(ScheduleBean().apply { scheduleTitle = "photo-a"; startDayTime = 1; endDayTime = 2 })
        }
        val edit = Robolectric.buildActivity(EditScheduleActivity::class.java,
            android.content.Intent().putExtra("noteId", id.toInt())).setup().get()
        waitFor { edit.schedule != null }
        edit.findViewById<TextView>(R.id.tv_photo_count).performClick()
        val request = shadowOf(edit).nextStartedActivityForResult
        // The schedule has no pictures, so the selector is told 0 are already taken.
        assertEquals(0, request.intent.getIntExtra("isSelectorqNumber", -1))

        val selector = Robolectric.buildActivity(PhotoSelectorActivity::class.java, request.intent).setup().get()
        pick(selector, 0, 2)
        selector.findViewById<TextView>(R.id.tv_next_step).performClick()
        assertTrue(selector.isFinishing)
        assertEquals(101, shadowOf(selector).resultCode)
        val result = shadowOf(selector).resultIntent
        // Paths come back under the extra photos, in the order they were picked.
        assertEquals(listOf(images[0], images[2]), result.getStringArrayListExtra("photos"))

        shadowOf(edit).receiveResult(request.intent, 101, result)
        assertEquals("图片2张", edit.findViewById<TextView>(R.id.tv_photo_count).text.toString())
    }

    @Test
    fun onlyExistingImagesAreOfferedAndAtMostSixLessThoseChosen() {
        // With 4 already taken, 6 - 4 = 2 places are left.
        val selector = Robolectric.buildActivity(PhotoSelectorActivity::class.java,
            android.content.Intent(app, PhotoSelectorActivity::class.java).putExtra("isSelectorqNumber", 4)).setup().get()
        val adapter = selector.findViewById<RecyclerView>(R.id.rv_photo_album).adapter as PhotoAdapter
        assertEquals(images, adapter.data.map { it.path })
        // The selector queried exactly once and closed its cursor.
        assertTrue(media.cursors.single().isClosed)

        val next = selector.findViewById<TextView>(R.id.tv_next_step)
        next.performClick()
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast())
        assertFalse(selector.isFinishing)

        // Positions 0 and 1 fill both places; position 2 is refused with a toast naming the limit
        // of 2.
        pick(selector, 0, 1, 2)
        assertEquals("最多支持选择2张", ShadowToast.getTextOfLatestToast())
        assertEquals("已选择图片2张", selector.findViewById<TextView>(R.id.tv_selector_number).text.toString())
        // Dropping one frees a place.
        pick(selector, 0, 2)
        frame(700)
        next.performClick()
        assertEquals(listOf(images[1], images[2]), shadowOf(selector).resultIntent.getStringArrayListExtra("photos"))
    }
}
