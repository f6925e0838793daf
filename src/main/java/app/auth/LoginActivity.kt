/*
 * Runs a phone-number and SMS-code login screen. The send-code tap validates the number, asks the
 * view model for a code and starts a main-thread Handler countdown that gates further requests
 * through canSendSms. The login tap checks the agreement toggle, the number, a four-character code
 * and the network. It then logs in with the token kept in PrefsStore under "login_token", or first
 * fetches one through ApiClient and logs in once it is saved. View-model results come back through
 * observeData: a token result stores login state, posts a TaggedData event and finishes, and an
 * expired-token message starts a fresh fetch and retry.
 */
package app.auth

import com.ys.memo.kiharu.R
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import app.auth.SpannableTextBuilder
import com.dorvetor.lpkk.ukdk.base.BaseViewModelActivity
import com.mibefen.thgccx.sdfgh.TaggedData
import com.mibefen.thgccx.sdfgh.TokenData
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.data.core.core.core.PrefsStore
import common.core.lib.util.DeviceUtils
import common.core.lib.util.ToastUtils
import common.screen.util.StatusBarHelper
import common.utils.lib.core.ClickThrottle
import app.util.common.helper.NetworkChecker
import app.network.ApiClient
import common.web.page.agreement.ui.AgreementPage
import shell.feature.base.util.isValidMobile

class LoginActivity : BaseViewModelActivity<AuthViewModel>() {
    /**
     * Seconds left before another code may be requested; set to 60 on each send and decremented
     * once per handler message.
     */
    var countdownSeconds = 60
    val countdownMessageId = 1
    /**
     * Cleared by the countdown while it runs and set again when it reaches zero; the send-code tap
     * returns early while it is false.
     */
    var canSendSms = true

    /**
     * Messages are handled on the main looper, so the countdown can update tv_get_sms directly.
     * Each message decrements before checking, so a send from 60 shows 59s down to 1s one second
     * apart, and the message that brings the count to 0 restores the button about 59 seconds after
     * the tap.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == countdownMessageId) {
                countdownSeconds--
                if (countdownSeconds > 0) {
                    canSendSms = false
                    sendEmptyMessageDelayed(countdownMessageId, 1000)
                    tv_get_sms.text = "重新获取（${countdownSeconds}s）"
                    tv_get_sms.textColor = Color.parseColor("#999999")
                } else {
                    canSendSms = true
                    // Clears any countdown message still queued, so the chain of delayed messages
                    // ends at zero.
                    removeCallbacksAndMessages(null)
                    tv_get_sms.text = "重新获取"
                    tv_get_sms.textColor = Color.parseColor("#4989FF")
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_login

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarHelper.bind(this, rl_top)
        StatusBarHelper.setTransparent(this)
        // Paired with the unregister in onDestroy; EventBus requires a @Subscribe method on a
        // registered class, which onEvent supplies.
        EventBus.getDefault().register(this)
        iv_back.setOnClickListener { onBackClicked(it) }
        // The selected state of this image serves as the agreement checkbox; it starts unchecked
        // on every creation and checkAgreement reads it.
        iv_select_agree.isSelected = false

        val agreementBuilder = SpannableTextBuilder.from(tv_agreement)
        agreementBuilder.append("登录即表示同意")
        agreementBuilder.append("《用户协议》")
        agreementBuilder.setColor(Color.parseColor("#4989FF"))
        // Each bracketed title is appended and then given a colour and a clickable span before the
        // next plain segment is added; build() runs after both titles are in place.
        agreementBuilder.setClickableSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AgreementPage.open(this@LoginActivity, "user_agreement", "用户协议", 0)
            }

            // Overriding the draw state keeps the link in main_blue and drops the underline that
            // ClickableSpan draws by default.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.main_blue)
                ds.isUnderlineText = false
            }
        })
        agreementBuilder.append("和")
        agreementBuilder.append("《隐私政策》")
        agreementBuilder.setColor(Color.parseColor("#4989FF"))
        agreementBuilder.setClickableSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AgreementPage.open(this@LoginActivity, "privacy_agreement", "隐私协议", 0)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.main_blue)
                ds.isUnderlineText = false
            }
        })
        agreementBuilder.build()

        iv_select_agree.setOnClickListener { onAgreeClicked(it) }

        // The network is checked before the number, so an offline tap shows only the network
        // toast.
        ClickThrottle.setOnClickAction(tv_get_sms, object : ClickThrottle.ClickAction {
            override fun onClick() {
                if (!NetworkChecker.isNetworkAvailable()) {
                    ToastUtils.show("网络请求错误，请检查网络状态")
                    return
                }
                val phone = et_phone.text.toString()
                if (phone.length == 11 && isValidMobile(phone)) {
                    // A tap during the countdown is ignored without any message.
                    if (!canSendSms) return
                    val smsArgs = mutableMapOf<String, Any>()
                    smsArgs["reqAppSource"] = "mcbq"
                    val uniqueDeviceId = DeviceUtils.getUniqueDeviceId()
                    smsArgs["deviceId"] = uniqueDeviceId
                    viewModel.getSMS(smsArgs, phone, "login")
                    // The counter is reset before the first message so each send starts from 60,
                    // and sendEmptyMessage queues that first tick without the one-second delay
                    // used for later ones.
                    countdownSeconds = 60
                    handler.sendEmptyMessage(countdownMessageId)
                    et_sms.requestFocus()
                } else {
                    ToastUtils.show("请输入正确的手机号码")
                }
            }
        })

        ClickThrottle.setOnClickAction(tv_btn, object : ClickThrottle.ClickAction {
            override fun onClick() {
                // Checks run in this order: agreement, phone, code length, network. The first one
                // that fails shows its toast and ends the tap.
                if (!checkAgreement()) return
                val phone = et_phone.text.toString()
                if (phone.length != 11 || !isValidMobile(phone)) {
                    ToastUtils.show("请输入正确的手机号码")
                    return
                }
                val sms = et_sms.text.toString()
                if (sms.length != 4) {
                    ToastUtils.show("请输入正确的验证码")
                    return
                }
                if (!NetworkChecker.isNetworkAvailable()) {
                    ToastUtils.show("网络请求错误，请检查网络状态")
                    return
                }
                // With no saved token, the login waits for fetchToken to store one and call
                // submitLogin itself; otherwise it logs in straight away.
                val storedToken = PrefsStore.getString("login_token")
                if (storedToken.isNullOrEmpty()) {
                    fetchToken()
                } else {
                    submitLogin()
                }
            }
        })

        // Both watchers recompute the button's enabled state on every edit of either field.
        et_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateLoginButtonState()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        et_sms.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateLoginButtonState()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Handles the view model's error text. An empty message is dropped. One containing the
     * expired-token text starts a token fetch that logs in again if it succeeds. Any other message
     * is shown as a toast.
     */
    private fun onTokenMessage(message: String?) {
        if (message.isNullOrEmpty()) return
        if (message.contains("token过期")) {
            fetchToken()
            return
        }
        ToastUtils.show(message)
    }

    override fun createViewModel(): AuthViewModel {
        return getViewModel()
    }

    override fun loadData() {
    }

    override fun observeData() {
        viewModel.loginResult.observe(this) { onLoginSuccess(it) }
        viewModel.error.observe(this) { onTokenMessage(it) }
        viewModel.smsResult.observe(this, ::onSmsSent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TaggedData) {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Dropping pending countdown messages keeps the handler from touching the views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    private fun onAgreeClicked(view: View) {
        iv_select_agree.isSelected = !iv_select_agree.isSelected
    }

    /**
     * A null result is ignored and the screen stays open. Otherwise the token, a logged-in flag
     * and the trimmed phone are saved before the TaggedData("isLogin") event is posted, so
     * subscribers that read PrefsStore see the new state; setResult(200) comes before finish so
     * the caller receives it.
     */
    private fun onLoginSuccess(data: TokenData?) {
        if (data != null) {
            PrefsStore.put("login_token", data.token)
            PrefsStore.put("is_login", true)
            PrefsStore.put("login_phone", et_phone.text.toString().trim())
            val event = TaggedData("isLogin")
            EventBus.getDefault().post(event)
            setResult(200)
            finish()
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * The result value is not read; any delivery shows the success toast.
     */
    private fun onSmsSent(result: Any?) {
        ToastUtils.show("短信发送成功")
    }

    /**
     * Builds the token request from the app source, the device id and the stored token, which is
     * sent only when one exists.
     */
    private fun fetchToken() {
        val params = mutableMapOf<String, Any>()
        params["appSource"] = "mcbq"
        val uniqueDeviceId = DeviceUtils.getUniqueDeviceId()
        params["reqimei"] = uniqueDeviceId
        val storedToken = PrefsStore.getString("login_token")
        if (!storedToken.isNullOrEmpty()) {
            params["token"] = storedToken
        }
        // The request runs on Dispatchers.IO. A non-200 code or null data ends silently; an
        // exception shows the network toast. Neither makes a login attempt.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val deviceId = DeviceUtils.getUniqueDeviceId()
                val response = ApiClient(2).createService().registerTourist(params, deviceId)
                // Only code 200 with non-null data counts as success; the data is cast to
                // TokenData and its token replaces the stored one.
                if (response.code == 200 && response.data != null) {
                    PrefsStore.put("login_token", (response.data as TokenData).token)
                    // The login reads the phone and code views, so it runs on the main thread.
                    runOnUiThread { submitLogin() }
                }
            } catch (e: Exception) {
                ToastUtils.show("网络请求错误，请检查网络状态")
            }
        }
    }

    /**
     * Sends the login with both device-id keys and the stored token when one exists; phone and
     * code are read untrimmed from the fields at call time.
     */
    private fun submitLogin() {
        val params = mutableMapOf<String, Any>()
        val deviceId = DeviceUtils.getUniqueDeviceId()
        params["deviceId"] = deviceId
        params["reqAppSource"] = "mcbq"
        val uniqueDeviceId = DeviceUtils.getUniqueDeviceId()
        params["reqimei"] = uniqueDeviceId
        val tokenValue = PrefsStore.getString("login_token")
        if (!tokenValue.isNullOrEmpty()) {
            params["token"] = tokenValue
        }
        viewModel.login(params, et_phone.text.toString(), et_sms.text.toString())
    }

    /**
     * Enables the login button only for a valid 11-character number and a 4-character code, both
     * measured after trimming; for example, a ten-digit number leaves it disabled whatever the
     * code holds.
     */
    private fun updateLoginButtonState() {
        val phone = et_phone.text.toString().trim()
        val sms = et_sms.text.toString().trim()
        tv_btn.isEnabled = phone.length == 11 && isValidMobile(phone) && sms.length == 4
    }

    /**
     * Shows the agreement toast when unchecked and returns the toggle state, so callers stop on
     * false.
     */
    private fun checkAgreement(): Boolean {
        if (!iv_select_agree.isSelected) {
            ToastUtils.show("登录需要同意用户协议")
        }
        return iv_select_agree.isSelected
    }
}
