/*
 * Robolectric tests for AccountSettingsActivity, driven through PrefsStore, AgreementManager and
 * the test server's config. Login state is written to PrefsStore before the screen opens, and the
 * screen shows it from there. The version check reads the config entry version_message_info, which
 * version() writes with a version id, a forced flag and a status. Taps idle the main looper 700
 * ms, and checks that wait on the server wait for a toast or dialog instead of asserting at once.
 */
package com.dorvetor.lpkk.ukdk.utffg

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.auth.LoginActivity
import app.calendar.settings.db.ScheduleBean
import app.data.core.core.core.PrefsStore
import app.dialog.core.common.UpdateDialog
import com.ys.memo.kiharu.R
import com.mjgdd.ygdhb.vdfgh.ScheduleDatabase
import common.helper.lib.core.AgreementManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import testsupport.AppTest

class AccountSettingsActivityTest : AppTest() {
    private fun open() = Robolectric.buildActivity(AccountSettingsActivity::class.java).setup().get()

    private fun AccountSettingsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun AccountSettingsActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS)
    }

    /**
     * Publishes the newest version for the check with status 1 by default; the second test shows
     * that status 0 gives no dialog even for a newer id. The download url points at the test
     * server.
     */
    private fun version(id: String, must: Boolean = false, status: Int = 1) = server.putConfig("version_message_info",
        """{"versionId":"$id","versionBody":"修复问题","downloadUrl":"${server.baseUrl}apk/app.apk","mustUpdate":$must}""", status)

    private fun checkVersion(screen: AccountSettingsActivity, done: () -> Boolean) {
        // Clears earlier toasts so the wait can't be met by a toast from a previous check.
        ShadowToast.reset()
        screen.tap(R.id.rl_update1)
        waitFor(done = done)
    }

    private fun confirm(dialog: Dialog) {
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun showsTheVersionTogglesTheAgreementLogsOutAndOffersTheUpdate() {
        PrefsStore.putBoolean("is_login", true)
        PrefsStore.putString("login_token", "u_1")
        PrefsStore.putString("login_phone", "13812345678")
        AgreementManager.setAgreementStatus(true)
        val screen = open()
        // The app's version is 1.0.0; the version checks below compare against it.
        assertEquals("V 1.0.0", screen.text(R.id.tv_version))
        val switch = screen.findViewById<CheckBox>(R.id.cb_switch)
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(AgreementManager.getAgreementStatus())

        // The phone is masked, keeping the first three and last four digits: 13812345678 becomes
        // 138****5678.
        assertEquals("138****5678", screen.text(R.id.tv_phone))
        screen.tap(R.id.tv_logout)
        assertFalse(PrefsStore.getBoolean("is_login"))
        // Logging out clears the flag and sets the token to an empty string.
        assertEquals("", PrefsStore.getString("login_token"))
        assertEquals(listOf("点击登录", "登录"), listOf(screen.text(R.id.tv_phone), screen.text(R.id.tv_logout)))

        version("1.0.1")
        checkVersion(screen) { ShadowDialog.getLatestDialog() is UpdateDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun updateDialogOnlyForANewerPublishedVersionAndAForcedOneStays() {
        val screen = open()
        // An equal version, an older one and an unpublished newer one each end with the up-to-date
        // toast. getLatestDialog stays null because no dialog has been shown in this test.
        for (newest in listOf({ version("1.0.0") }, { version("0.9.9") }, { version("2.0.0", status = 0) })) {
            newest()
            checkVersion(screen) { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
            assertNull(ShadowDialog.getLatestDialog())
        }

        // A forced update to 1.0.10, newer than 1.0.0.
        version("1.0.10", must = true)
        checkVersion(screen) { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as UpdateDialog
        // A forced update can't be cancelled and hides the negative button, so the download is the
        // only way on.
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val download = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertEquals(server.baseUrl + "apk/app.apk", download.dataString)
    }

    @Test
    fun loginFromTheScreenRefreshesItOnlyOnSuccess() {
        val screen = open()
        screen.tap(R.id.tv_logout)
        val login = shadowOf(screen).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        // When logged out, the logout button starts login for a result with request code 100.
        assertEquals(100, login.requestCode)

        PrefsStore.putBoolean("is_login", true)
        PrefsStore.putString("login_phone", "13812345678")
        // Result code 0 leaves the screen as it was even though the prefs now say logged in; only
        // code 200 makes it read them again.
        shadowOf(screen).receiveResult(login.intent, 0, null)
        assertEquals("登录", screen.text(R.id.tv_logout))
        shadowOf(screen).receiveResult(login.intent, 200, null)
        assertEquals(listOf("138****5678", "退出登录"), listOf(screen.text(R.id.tv_phone), screen.text(R.id.tv_logout)))

        shadowOf(screen).clearNextStartedActivities()
        screen.tap(R.id.ly_login)
        // While logged in, tapping the login area starts nothing.
        assertNull(shadowOf(screen).nextStartedActivity)
        screen.tap(R.id.iv_pro_back)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun withdrawingAndDeletingTheAccountExitAfterThreeSeconds() {
        AgreementManager.setAgreementStatus(true)
        val screen = open()
        screen.tap(R.id.rl_delete_user)
        confirm(ShadowDialog.getLatestDialog())
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // The exit comes three seconds after the confirm: not yet at two seconds, done by three.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertFalse(screen.isFinishing)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(screen.isFinishing)
        assertFalse(AgreementManager.getAgreementStatus())

        AgreementManager.setAgreementStatus(true)
        val dao = ScheduleDatabase.getInstance().getScheduleDao()
        val id = runBlocking { dao.insert(ScheduleBean().apply { title = "account's" }).toInt() }
        val again = open()
        again.tap(R.id.rl_account_unregist)
        confirm(ShadowDialog.getLatestDialog())
        // Unregistering asks twice, so two dialogs are confirmed in turn.
        confirm(ShadowDialog.getLatestDialog())
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertTrue(again.isFinishing)
        assertFalse(AgreementManager.getAgreementStatus())
        // The account's schedules are deleted in the background before the test ends.
        waitFor { runBlocking { dao.getById(id) } == null }
    }
}
