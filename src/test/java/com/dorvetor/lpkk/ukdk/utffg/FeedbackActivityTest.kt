/*
 * Robolectric tests for FeedbackActivity. The jubao_type extra picks the screen's title, inputs
 * are checked before sending, and an accepted feedback is posted to the test server, whose
 * recorded feedbacks the tests read back. Each tap idles the main looper once; a send is awaited
 * by waiting for the screen to finish.
 */
package com.dorvetor.lpkk.ukdk.utffg

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ys.memo.kiharu.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testsupport.AppTest

class FeedbackActivityTest : AppTest() {
    private fun open(type: Int = 0) = Robolectric.buildActivity(
        FeedbackActivity::class.java, Intent(app, FeedbackActivity::class.java).putExtra("jubao_type", type)
    ).setup().get()

    private fun FeedbackActivity.fill(content: String, phone: String) {
        findViewById<EditText>(R.id.et_idea).setText(content)
        findViewById<EditText>(R.id.et_phone).setText(phone)
    }

    private fun FeedbackActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun feedbackReachesTheServerWithItsFields() {
        // Type 11 and the default type 0 give different titles, checked here and in the next test.
        val screen = open(11)
        assertEquals("投诉举报", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        screen.tap(R.id.rb_gz)
        screen.fill("  闪退了  ", "13800138000")
        screen.tap(R.id.tv_commit)
        waitFor { screen.isFinishing }
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast())
        val got = server.feedbacks.single()
        // Content arrives trimmed, and choosing rb_gz sends feedbackType 3.
        assertEquals(listOf("闪退了", "13800138000", 3, "mcbq", "1.0.0"),
            listOf(got["content"], got["contactInformation"], got["feedbackType"], got["appSource"], got["appVersion"]))
        assertTrue(got["deviceId"].toString().isNotEmpty())
    }

    @Test
    fun emptyContentOrAShortPhoneIsRefused() {
        val screen = open()
        assertEquals("意见反馈", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        screen.fill("   ", "13800138000")
        screen.tap(R.id.tv_commit)
        assertEquals("反馈内容或者联系人不能为空", ShadowToast.getTextOfLatestToast())
        screen.fill("内容", "1380013800")
        screen.tap(R.id.tv_commit)
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        // Real time passes and the looper runs, so a send that had been started would reach the
        // server before the check.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertFalse(screen.isFinishing)
        assertTrue(server.feedbacks.isEmpty())

        screen.findViewById<EditText>(R.id.et_idea).setText("字".repeat(250))
        // Input is cut to 200 characters, and reaching the limit shows a toast.
        assertEquals(200, screen.findViewById<EditText>(R.id.et_idea).length())
        assertEquals("已达到最大输入限制", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun contactDialogCopiesTheNumberAndCloses() {
        val screen = open()
        screen.tap(R.id.tv_lxkf)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_copy_number).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The copied number is the one the dialog holds.
        assertEquals("123456789", clip.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<View>(R.id.image).performClick()
        assertFalse(dialog.isShowing)
    }
}
