/*
 * Each test talks to the server that the AppTest base runs. It then reads both the payloads and
 * the server's records, such as issued codes and stored feedback, to check what arrived.
 */
package app.auth.service

import app.network.ApiClient
import com.mibefen.thgccx.sdfgh.AppChannelConfig
import com.mibefen.thgccx.sdfgh.FeedbackRequest
import com.mibefen.thgccx.sdfgh.FetchResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.AppTest

/** The client and the auth/feedback services against the stand-in server. */
class AuthServiceTest : AppTest() {
    private val service = AuthService()
    private val phone = "13800138000"
    private val headers = mapOf<String, Any>("reqAppSource" to "mcbq", "deviceId" to "dev-1")

    /**
     * Casts to Error, so a call that unexpectedly succeeds fails the test here with a
     * ClassCastException.
     */
    private fun message(r: FetchResult<*>) = (r as FetchResult.Error).exception.message

    @Test
    fun guestTokenIsPerDeviceAndConfigsAreRead() = runBlocking {
        val api = ApiClient(2).create()
        val first = api.registerTourist(mutableMapOf("appSource" to "mcbq"), "dev-1")
        assertEquals(200, first.code)
        // The same device with a different request map gets the same token; another device gets a
        // new one.
        assertEquals(first.data.token, api.registerTourist(mutableMapOf(), "dev-1").data.token)
        assertNotEquals(first.data.token, api.registerTourist(mutableMapOf(), "dev-2").data.token)

        server.putConfig("version_message_info", """{"versionId":"2.0.0"}""", status = 0)
        val cfg = api.getConfigInfoList(AppChannelConfig().apply {
            appSource = "mcbq"; configKey = "version_message_info"
        })
        assertEquals(200, cfg.code)
        assertEquals(0, cfg.data.status)
        assertTrue(cfg.data.configValue!!.contains("2.0.0"))
        // An unknown key, with no appSource set, is answered with 400.
        assertEquals(400, api.getConfigInfoList(AppChannelConfig().apply { configKey = "none" }).code)
        // The protocol types come back in this order.
        assertEquals(listOf(1, 2, 7, 8), api.getConfig().data.map { it!!.protocolType })
    }

    @Test
    fun loginNeedsTheIssuedCodeOnce() = runBlocking {
        // A 10-digit number is refused with this message.
        assertEquals("手机号码格式错误", message(service.getSMS(headers, "1380013800", "login")))
        assertTrue(service.getSMS(headers, phone, "login") is FetchResult.Success)
        val code = server.smsCode(phone)!!
        // This always differs from the issued code.
        val wrong = if (code == "0000") "1111" else "0000"
        assertEquals("验证码错误", message(service.login(headers, phone, wrong)))

        val ok = service.login(headers, phone, code) as FetchResult.Success
        assertTrue(ok.data.token.isNotEmpty())
        // The code is spent by the login.
        assertEquals("验证码错误", message(service.login(headers, phone, code)))
        // A token the server never issued is refused.
        service.getSMS(headers, phone, "login")
        // headers + pair builds a new map, so the later calls still go without a token.
        assertEquals("token过期，请重新获取",
            message(service.login(headers + ("token" to "forged"), phone, server.smsCode(phone)!!)))
    }

    @Test
    fun feedbackReachesTheServerAndAnEmptyOneIsRefused() = runBlocking {
        val request = FeedbackRequest().apply {
            appVersion = "1.0.0"; appSource = "mcbq"; deviceId = "dev-1"
            contactInformation = phone; content = "好用"; feedbackType = 3
        }
        assertEquals("反馈成功", (service.feedback(request) as FetchResult.Success).data)
        val got = server.feedbacks.single()
        assertEquals(listOf("1.0.0", "mcbq", "dev-1", phone, "好用", 3),
            listOf(got["appVersion"], got["appSource"], got["deviceId"], got["contactInformation"], got["content"], got["feedbackType"]))

        // Whitespace-only content counts as empty, and the server records nothing new.
        request.content = " "
        assertTrue(message(service.feedback(request))!!.endsWith("反馈内容不能为空"))
        assertEquals(1, server.feedbacks.size)

        // A server that cannot be reached ends in an error, not a crash.
        server.stop()
        assertNotNull(message(service.feedback(request.apply { content = "x" })))
    }
}
