/*
 * Drives the photo flow from start to finish under Robolectric. A feature chosen from the main
 * menu or the function display screen leads to ImagePickerActivity, and a confirmed pick goes on
 * to PictureEditActivity, to PictureEffectActivity, or first to an age dialog. Each test fills the
 * in-memory media store with photo, opens the picker with picker or by following
 * shadowOf(app).nextStartedActivity, and taps through with tap and tapCell. It then checks
 * media.rows, toasts and the pixels of the saved file. Effects come from the server that AppTest
 * starts, so waitForTheEffect must run before any save.
 */
package com.dorvetor.lpkk.ukdk.vbsfgg.gallery

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.AppOpsManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.graphics.BitmapFactory
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.data.core.core.core.PrefsStore
import com.dorvetor.lpkk.ukdk.MainActivity
import com.dorvetor.lpkk.ukdk.vbsfgg.functiondisplay.FunctionDisplayActivity
import com.dorvetor.lpkk.ukdk.vbsfgg.functiondisplay.PictureEditActivity
import com.dorvetor.lpkk.ukdk.vbsfgg.functiondisplay.PictureEffectActivity
import com.ys.memo.kiharu.R
import app.ui.common.common.dialog.dialog.CancelDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.math.abs

/** A photo feature from the menu to its picker, and the picker's pick to the screen that edits it. */
class ImagePickerActivityTest : PhotoTest() {

    /**
     * Compares the red, green and blue bytes (shifts 16, 8 and 0, each masked to 255) and ignores
     * alpha, allowing each to differ by up to 8. The sources are written as JPEG, which can shift
     * channels slightly. For example, expected 0x37 red against an actual 0x3A passes, because the
     * difference is 3.
     */
    private fun assertColor(expected: Int, actual: Int) =
        listOf(16, 8, 0).forEach { assertTrue(abs((expected shr it and 255) - (actual shr it and 255)) <= 8) }

    @Test
    fun aFeatureOfTheMenuOpensThePickerOnTheMediaStoresImages() {
        // Rows keep insertion order, so b.png gets _id 2 and a.jpg gets _id 1. The picker is
        // expected to list the later row first. Both files hold JPEG data listed as image/jpeg,
        // and only the name differs.
        val older = photo("a.jpg")
        val newer = photo("b.png")
        // Sets the login flag so the login gate lets the menu feature through instead of starting
        // LoginActivity.
        PrefsStore.putBoolean("is_login", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Switches to the tab that holds menuFragment, which must have a view before the next line
        // can call requireView on it.
        tap(main.findViewById(R.id.ll_two))
        tap(main.menuFragment!!.requireView().findViewById(R.id.iv_znbm))

        // Builds the display screen from the exact intent the menu started, so its extras reach
        // FunctionDisplayActivity as they would on a device.
        val display = Robolectric.buildActivity(FunctionDisplayActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("智能变美", display.findViewById<TextView>(R.id.functional_display_title).text.toString())
        tap(display.findViewById(R.id.tv_functional_display_immediate_use))
        assertTrue(display.isFinishing)

        val next = shadowOf(app).nextStartedActivity
        // The type extra is passed on to the picker unchanged. The default of 0 makes a missing
        // extra fail this check.
        assertEquals(3, next.getIntExtra("type", 0))
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, next).setup().get()
        // urls drops the grid's first cell, so only photo cells are compared here.
        assertEquals(listOf(newer, older), picker.urls())
    }

    @Test
    fun anEditPickGetsTheEffectFromTheServerAndSavesItToTheMediaStore() {
        // The inverted colour checked below is 255 minus each channel: 0xC8→0x37, 0x64→0x9B and
        // 0x32→0xCD, which gives 0xFF379BCD.
        val source = photo("face.jpg", 0xFFC86432.toInt())
        val picker = picker(3)
        // Position 1 is the first photo, because the grid's cell 0 holds no photo.
        picker.tapCell(1)
        tap(picker.findViewById(R.id.tv_sure))
        assertTrue(picker.isFinishing)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(PictureEditActivity::class.java.name, next.component!!.className)
        assertEquals(source, next.getStringExtra("imageUri"))

        val edit = Robolectric.buildActivity(PictureEditActivity::class.java, next).setup().get()
        // The effect is fetched from the server asynchronously. Saving before its progress dialog
        // closes would have nothing to save.
        waitForTheEffect()
        tap(edit.findViewById(R.id.tv_save))
        assertEquals("保存完成", ShadowToast.getTextOfLatestToast())
        assertTrue(edit.isFinishing)
        // The save inserts a new path into the LinkedHashMap, so the last key is the saved file.
        val saved = media.rows.keys.last()
        assertEquals("image/png", media.rows[saved])
        // Type 3 without an effect name takes the server's fourth effect: the colours inverted.
        assertColor(0xFF379BCD.toInt(), BitmapFactory.decodeFile(saved).getPixel(20, 15))
    }

    @Test
    fun anEffectsPickMakesTheChosenEffectAndSavesIt() {
        // Applied to grey 0x80 (128), the "angel" effect gives 128 + (255 − 128) × 2/5 ≈ 178.8,
        // which is 0xB2 and within the tolerance of assertColor.
        val source = photo("face.jpg", 0xFF808080.toInt())
        val picker = picker(13)
        picker.tapCell(1)
        tap(picker.findViewById(R.id.tv_sure))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(PictureEffectActivity::class.java.name, next.component!!.className)
        assertEquals(source, next.getStringExtra("imageUri"))

        val effects = Robolectric.buildActivity(PictureEffectActivity::class.java, next).setup().get()
        // Choosing this effect moves the selection marker from view_select_0 to view_select_3.
        tap(effects.findViewById(R.id.rl_picture_rxtx_tianshi))
        assertEquals(View.VISIBLE, effects.findViewById<View>(R.id.view_select_3).visibility)
        assertEquals(View.GONE, effects.findViewById<View>(R.id.view_select_0).visibility)
        waitForTheEffect()
        tap(effects.findViewById(R.id.tv_picture_bbfx_save))
        assertEquals("保存完成", ShadowToast.getTextOfLatestToast())
        assertTrue(effects.isFinishing)
        val saved = media.rows.keys.last()
        // "angel" brightens each channel two fifths of the way to white.
        assertColor(0xFFB2B2B2.toInt(), BitmapFactory.decodeFile(saved).getPixel(20, 15))
    }

    /**
     * Tapping a selected cell again clears it, and choosing another cell replaces the previous
     * one. With b.jpg listed first, position 2 is a.jpg, which is why the intent carries first.
     */
    @Test
    fun thePickIsSingleAndNextWithoutOneIsRefused() {
        val first = photo("a.jpg")
        photo("b.jpg")
        val picker = picker(3)
        picker.tapCell(1)
        picker.tapCell(1)
        tap(picker.findViewById(R.id.tv_sure))
        // With nothing selected, confirming only shows a toast and starts no activity.
        assertEquals("未选择照片", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)

        picker.tapCell(1)
        picker.tapCell(2)
        assertEquals(mapOf(2 to true), picker.getSelectedPositions())
        tap(picker.findViewById(R.id.tv_sure))
        assertEquals(first, shadowOf(app).nextStartedActivity.getStringExtra("imageUri"))
    }

    /**
     * Covers each filter case. A dot in the directory name and an upper-case extension are still
     * kept. A listed file deleted from disk is dropped. notes.txt is listed as image/jpeg but
     * dropped, so the filter goes by name and not by MIME type. A file on disk that is missing
     * from the store never appears.
     */
    @Test
    fun theListKeepsOnlyImageFilesStillOnDisk() {
        val dotted = photo("x.y/b.JPG")
        val gone = photo("gone.jpg")
        File(gone).delete()
        val text = photo("notes.txt")
        photo("unlisted.jpg", listed = false)
        assertEquals(listOf(dotted), picker(3).urls())
        // The picker leaves filtered-out files on disk.
        assertTrue(File(text).exists())
        // Each cursor the provider handed out must have been closed by the picker.
        assertTrue(media.cursors.all { it.isClosed })
    }

    /**
     * For type 4, confirming a pick opens an age dialog first. Only its confirm button starts
     * PictureEditActivity, here with the dialog's default target_age of 5.
     */
    @Test
    fun theAgeFeatureGoesThroughTheAgeChoice() {
        val source = photo("a.jpg")
        val picker = picker(4)
        picker.tapCell(1)
        tap(picker.findViewById(R.id.tv_sure))
        assertNull(shadowOf(app).nextStartedActivity)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_age_select_sure))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(PictureEditActivity::class.java.name, next.component!!.className)
        assertEquals(source, next.getStringExtra("imageUri"))
        assertEquals(5, next.getIntExtra("target_age", -1))
    }

    /**
     * Points the app at a closed local port, so the effect request fails.
     */
    @Test
    fun withoutTheEffectServiceTheFailureShowsAndNothingIsSaved() {
        val source = photo("a.jpg")
        PrefsStore.putString("api_base_url", "http://127.0.0.1:1/")
        val edit = Robolectric.buildActivity(PictureEditActivity::class.java,
            Intent(app, PictureEditActivity::class.java).putExtra("type", 3).putExtra("imageUri", source)).setup().get()
        // The failure leaves a CancelDialog showing. Saving then only toasts an error, the screen
        // stays open and the store still holds just the source.
        waitFor { ShadowDialog.getLatestDialog() is CancelDialog }
        tap(edit.findViewById(R.id.tv_save))
        assertEquals("图像合成失败，请重新合成", ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)
        assertEquals(listOf(source), media.rows.keys.toList())
    }

    /**
     * Sets the MANAGE_EXTERNAL_STORAGE app op for this app's uid. That op is what the display
     * screen checks for all-files access.
     */
    private fun allFilesAccess(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)

    /**
     * The settings screen always returns RESULT_CANCELED here. Whether the picker opens depends
     * only on the app op at the moment the result arrives, not on the result code.
     */
    @Test
    fun withoutAllFilesAccessTheFeatureStaysUntilItIsGranted() {
        allFilesAccess(AppOpsManager.MODE_ERRORED)
        val display = Robolectric.buildActivity(FunctionDisplayActivity::class.java,
            Intent(app, FunctionDisplayActivity::class.java).putExtra("type", 6)).setup().get()
        assertEquals("人像抠图", display.findViewById<TextView>(R.id.functional_display_title).text.toString())
        tap(display.findViewById(R.id.tv_functional_display_immediate_use))
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        val settings = shadowOf(display).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, settings.intent.action)
        shadowOf(display).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertEquals("无法使用文件权限", ShadowToast.getTextOfLatestToast())
        assertFalse(display.isFinishing)

        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        shadowOf(display).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertEquals(6, shadowOf(app).nextStartedActivity.getIntExtra("type", 0))
        assertTrue(display.isFinishing)
    }

    /**
     * SDK_INT is lowered to Q only after setup, so the tap takes the runtime-permission branch
     * instead of the all-files one.
     */
    @Test
    fun belowAndroid11GrantingTheStorageRequestOpensThePickerOnce() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val display = Robolectric.buildActivity(FunctionDisplayActivity::class.java,
            Intent(app, FunctionDisplayActivity::class.java).putExtra("type", 6)).setup().get()
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        tap(display.findViewById(R.id.tv_functional_display_immediate_use))
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        val asked = shadowOf(display).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // Clears starts recorded before the grant, so the two checks below see only what the
        // permission result triggers.
        shadowOf(app).clearNextStartedActivities()
        // An IntArray of zeros means every permission is granted, because
        // PackageManager.PERMISSION_GRANTED is 0.
        display.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        ShadowLooper.idleMainLooper()
        assertEquals(6, shadowOf(app).nextStartedActivity.getIntExtra("type", 0))
        // A second poll returning null proves the picker was started once and not again.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
