/*
 * Drives LoginActivity the way a user would, by typing the phone and code and tapping the
 * get-code, agree and login controls. It then checks the toasts, the codes the server issued and
 * what PrefsStore holds. Server answers are awaited with waitFor rather than by idling the looper,
 * and a successful login shows as the activity finishing with result code 200.
 */
package app.auth

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.data.core.core.core.PrefsStore
import com.ys.memo.kiharu.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import testsupport.AppTest

class LoginActivityTest : AppTest() {
    private val phone = "13800138000"

    private fun open() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /** A tap, then past the click debounce window. */
    private fun LoginActivity.tap(id: Int) {
        // performClick runs the listener even on a disabled view, so this check limits every tap
        // to what a user could press.
        assertTrue(findViewById<View>(id).isEnabled)
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS)
    }

    private fun LoginActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * The code must be issued before it is typed, and the agreement must be ticked before the
     * login tap, or the login is refused with a toast.
     */
    private fun logInWithTheIssuedCode(login: LoginActivity) {
        login.type(R.id.et_phone, phone)
        login.tap(R.id.tv_get_sms)
        waitFor { server.smsCode(phone) != null }
        login.type(R.id.et_sms, server.smsCode(phone)!!)
        login.tap(R.id.iv_select_agree)
        login.tap(R.id.tv_btn)
        waitFor { login.isFinishing }
    }

    @Test
    fun loginWithTheIssuedCodeStoresTheTokenAndReturns200() {
        val login = open()
        logInWithTheIssuedCode(login)
        assertEquals(200, shadowOf(login).resultCode)
        assertTrue(PrefsStore.getString("login_token").startsWith("u_"))
        assertTrue(PrefsStore.getBoolean("is_login"))
        assertEquals(phone, PrefsStore.getString("login_phone"))
    }

    @Test
    fun shortPhoneNoAgreementAndWrongCodeAreRefused() {
        val login = open()
        val button = login.findViewById<View>(R.id.tv_btn)
        login.type(R.id.et_phone, "1380013800")
        // The get-code button is enabled even for a 10-digit number; the number is checked only on
        // tap, and the answer is a toast.
        login.tap(R.id.tv_get_sms)
        assertEquals("请输入正确的手机号码", toast())
        login.type(R.id.et_sms, "1234")
        // Enabling needs an 11-digit phone and a full four-character code; the agreement is
        // checked only when login is tapped.
        assertFalse(button.isEnabled)
        login.type(R.id.et_phone, phone)
        login.tap(R.id.tv_btn)
        assertEquals("登录需要同意用户协议", toast())

        login.tap(R.id.iv_select_agree)
        login.tap(R.id.tv_get_sms)
        waitFor { toast() == "短信发送成功" }
        val code = server.smsCode(phone)!!
        login.type(R.id.et_sms, code.take(3))
        assertFalse(button.isEnabled)
        // This always differs from the issued code, so the login is refused whatever code the
        // server chose.
        login.type(R.id.et_sms, if (code == "0000") "1111" else "0000")
        login.tap(R.id.tv_btn)
        waitFor { toast() == "验证码错误" }
        assertFalse(login.isFinishing)
        assertFalse(PrefsStore.getBoolean("is_login"))
    }

    @Test
    fun aStoredTokenTheServerNoLongerKnowsIsRenewedAndTheLoginGoesOn() {
        // A token the server never issued sits in the store before login; the login must still end
        // with 200.
        PrefsStore.putString("login_token", "g_from_an_earlier_server")
        val login = open()
        logInWithTheIssuedCode(login)
        assertEquals(200, shadowOf(login).resultCode)
    }

    @Test
    fun codeCanBeAskedAgainOnlyAfterTheMinute() {
        val login = open()
        val getSms = login.findViewById<TextView>(R.id.tv_get_sms)
        login.type(R.id.et_phone, phone)
        login.tap(R.id.tv_get_sms)
        waitFor { toast() == "短信发送成功" }
        val first = server.smsCode(phone)
        assertEquals("重新获取（59s）", getSms.text.toString())
        login.tap(R.id.tv_get_sms)
        // Gives a second request, if one were sent, real time to reach the server before the code
        // is compared.
        Thread.sleep(300)
        assertEquals(first, server.smsCode(phone))
        // Together with the two 700 ms idles of the taps, the clock is now 60.4 s past the first
        // request, so the countdown has ended.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS)
        assertEquals("重新获取", getSms.text.toString())
        login.tap(R.id.tv_get_sms)
        assertEquals("重新获取（59s）", getSms.text.toString())
        // The second code's answer comes in before the test ends.
        waitFor { ShadowToast.shownToastCount() == 2 }
    }

    @Test
    fun agreementLinksOpenTheirPages() {
        val login = open()
        val text = login.findViewById<TextView>(R.id.tv_agreement).text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(listOf("《用户协议》", "《隐私政策》"), spans.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        // Each span's click starts one activity, and the intents are read back in order from the
        // started-activity queue.
        val keys = spans.map {
            it.onClick(login.findViewById(R.id.tv_agreement))
            shadowOf(login).nextStartedActivity.getStringExtra("key")
        }
        assertEquals(listOf("user_agreement", "privacy_agreement"), keys)
    }
}
