/*
 * Robolectric tests for ComicCameraActivity as the photo picker starts it, built on PhotoTest's
 * picker, images and media rows. The picker's first cell opens the camera for a result. The camera
 * writes the capture into its photoDir, adds it to the media rows and returns its path as
 * imageUri. The picker, given that result by hand, puts the path first and passes it to
 * PictureEditActivity.
 */
package com.dorvetor.lpkk.ukdk.vbsfgg.gallery

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.dorvetor.lpkk.ukdk.vbsfgg.functiondisplay.PictureEditActivity
import com.ys.memo.kiharu.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** The picker's camera: a capture through CameraX comes back to the picker as its pick. */
class ComicCameraActivityTest : PhotoTest() {

    @Test
    fun theCameraTileCapturesWithFlashAndTheOtherCameraAndThePickerPicksIt() {
        photo("a.jpg")
        val picker = picker(6)
        // Cell 0's iv_bottom opens the camera.
        picker.tapCell(0, R.id.iv_bottom)
        val request = shadowOf(picker).nextStartedActivityForResult
        assertEquals(ComicCameraActivity::class.java.name, request.intent.component!!.className)

        val camera = Robolectric.buildActivity(ComicCameraActivity::class.java, request.intent).setup().get()
        ShadowLooper.idleMainLooper()
        val flash = camera.findViewById<ImageView>(R.id.iv_light)
        // Flash starts off; one tap turns it on.
        assertEquals(R.mipmap.ic_flash_off, shadowOf(flash.drawable).createdFromResId)
        tap(flash)
        assertEquals(R.mipmap.ic_flash_on, shadowOf(flash.drawable).createdFromResId)
        // Switching to the back camera binds the use cases again; the capture goes through it.
        tap(camera.findViewById(R.id.tv_switch_camera))
        tap(camera.findViewById(R.id.iv_take_picture))
        waitFor { camera.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        val path = shadowOf(camera).resultIntent.getStringExtra("imageUri")!!
        assertTrue(File(path).length() > 0)
        // The capture is non-empty and sits directly in the camera's photoDir.
        assertEquals(camera.photoDir, File(path).parent)
        assertTrue(path in media.rows)

        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(camera).resultIntent)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(path, picker.urls()[0])
        shadowOf(app).clearNextStartedActivities()
        tap(picker.findViewById(R.id.tv_sure))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(PictureEditActivity::class.java.name, next.component!!.className)
        assertEquals(path, next.getStringExtra("imageUri"))
        // Every cursor the media rows handed out was closed.
        assertTrue(media.cursors.all { it.isClosed })
    }

    @Test
    fun aCaptureBeforeTheCameraIsBoundDoesNothing() {
        // Only create() runs, so the camera is not bound yet; the capture tap must not finish the
        // activity.
        val camera = Robolectric.buildActivity(ComicCameraActivity::class.java, Intent(app, ComicCameraActivity::class.java)).create().get()
        camera.findViewById<View>(R.id.iv_take_picture).performClick()
        assertFalse(camera.isFinishing)
    }
}
