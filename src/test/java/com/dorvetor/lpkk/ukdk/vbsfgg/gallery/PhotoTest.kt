/*
 * Gives the photo tests an in-memory media store and granted storage and camera permissions before
 * each test. MediaImages is registered under the "media" authority, which MediaStore uses, so the
 * app's image queries and inserts reach its rows map. Helpers write real JPEG files under DCIM and
 * list them, open the picker with a type extra, and tap views while running the main looper.
 */
package com.dorvetor.lpkk.ukdk.vbsfgg.gallery

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ys.memo.kiharu.R
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import testsupport.AppTest
import java.io.File
import java.util.concurrent.TimeUnit

/** The media store's images in memory, as its query and insert see them: one row per path. */
class MediaImages : ContentProvider() {
    /**
     * Maps a file path to its MIME type in insertion order. A row's position plus one is the _id
     * that query reports.
     */
    val rows = LinkedHashMap<String, String?>()
    /**
     * Every cursor query returns is kept here, so tests can check that each one was closed.
     */
    val cursors = mutableListOf<Cursor>()

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    /**
     * Ignores the projection, selection and order, and returns every row in insertion order.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
        MatrixCursor(arrayOf("_id", "_data", "mime_type")).apply {
            rows.entries.forEachIndexed { i, (path, mime) -> addRow(arrayOf(i + 1, path, mime)) }
        }.also { cursors.add(it) }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        rows[values!!.getAsString("_data")] = values.getAsString("mime_type")
        // The returned id is the new size. This matches the row's _id in query only when the path
        // was not already present.
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }
}

/** Photo features with their permissions granted and a media store the test fills. */
abstract class PhotoTest : AppTest() {
    lateinit var media: MediaImages

    @Before
    fun mediaAndPermissions() {
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app).grantPermissions(
            Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Registered under the "media" authority, which is the one MediaStore uses.
        media = Robolectric.setupContentProvider(MediaImages::class.java, "media")
    }

    /** A one-colour picture written to [name] under DCIM, and listed in the media store unless [listed] is false. */
    fun photo(name: String, color: Int = 0xFFC86432.toInt(), listed: Boolean = true): String {
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name)
        file.parentFile!!.mkdirs()
        // The picture is always 40×30 and encoded as JPEG, whatever extension the name has.
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        if (listed) media.rows[file.path] = "image/jpeg"
        return file.path
    }

    fun picker(type: Int): ImagePickerActivity = Robolectric.buildActivity(
        ImagePickerActivity::class.java, Intent(app, ImagePickerActivity::class.java).putExtra("type", type)
    ).setup().get()

    /**
     * Skips the adapter's first item, which is not a photo.
     */
    fun ImagePickerActivity.urls() = getAdapter()!!.data.drop(1).map { it.getUrl() }

    /** Taps [viewId] in the grid's cell at [position]. */
    fun ImagePickerActivity.tapCell(position: Int, viewId: Int = R.id.image) {
        // The cell must already be laid out, or findViewHolderForAdapterPosition returns null and
        // the !! throws.
        findViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(position)!!.itemView
            .findViewById<View>(viewId).performClick()
        ShadowLooper.idleMainLooper()
    }

    fun tap(view: View) {
        view.performClick()
        // Idling for one second also runs work posted with a delay of up to a second after the
        // click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /** Waits for the effect: its progress dialog closes, and no failure dialog is left open. */
    fun waitForTheEffect() = waitFor { ShadowDialog.getLatestDialog()?.isShowing == false }
}
