/*
 * Splash screen that first stores agreement URLs, then either continues at once if consent is
 * already saved or shows a consent dialog, where rejecting closes the screen. Continuing fires a
 * background tourist-registration request that may save a login token, and schedules the main
 * screen 4000 ms later. Network calls run on IO coroutines, swallow every exception and are never
 * awaited, so the timer alone decides when the main screen opens. onDestroy removes the pending
 * launch so it cannot fire after the screen is gone.
 */
package com.dorvetor.lpkk.ukdk.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import com.dorvetor.lpkk.ukdk.MainActivity
import com.dorvetor.lpkk.ukdk.R
import com.dorvetor.lpkk.ukdk.base.BaseActivity
import com.mainapp.base.application.AppController
import app.network.ApiClient
import shell.feature.base.util.AgreementPrefs
import app.data.core.core.core.PrefsStore
import common.core.lib.util.DeviceUtils
import app.util.core.common.ChannelUtils
import common.ui.core.impl.dialog.AgreementDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept as a field so onDestroy can remove this exact Runnable from delayHandler.
     */
    private val launchRunnable = Runnable { launchMainActivity() }
    private val delayHandler = Handler()
    private var pendingFlag: Int = 0

    private fun launchMainActivity() {
        openMainActivity(pendingFlag)
    }


    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        // Cancels the 4000 ms launch if the activity is destroyed before it runs, so MainActivity
        // is not started from a dead screen.
        delayHandler.removeCallbacks(launchRunnable)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed here, so the splash cannot be left with Back; other keys keep the
        // default handling.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int = R.layout.activity_loading

    override fun initViews(savedInstanceState: Bundle?) {
        // On the baidu channel the URLs are in prefs before the consent check runs; on other
        // channels the fetch finishes asynchronously and may complete after the dialog is already
        // showing.
        loadAgreements()
        if (AgreementPrefs.agreementStatus) {
            startLoginFlow()
        } else {
            AgreementDialog.show(this, object : AgreementDialog.ConsentCallback {

                // Consent is saved before initSdk and startLoginFlow; when consent was saved on an
                // earlier run, this class does not call initSdk.
                override fun onAgree() {
                    AgreementPrefs.agreementStatus = true
                    AppController.getInstance().initSdk()
                    startLoginFlow()
                }

                override fun onReject() {
                    finish()
                }
            })
        }
    }

    override fun loadData() {
    }

    private fun requestToken() {
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["appSource"] = "mcbq"
        params["reqimei"] = DeviceUtils.getUniqueDeviceId()
        // A saved token is only sent when one exists
        if (!PrefsStore.getString("login_token").isNullOrEmpty()) {
            params["token"] = PrefsStore.getString("login_token")
        }
        // Fire-and-forget: the launch timer does not wait for this request, so MainActivity can
        // open before a new token is saved, and on any exception the stored token stays as it was.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val locId = DeviceUtils.getUniqueDeviceId()
                val response = ApiClient(2).create().registerTourist(params, locId)

                // The token is overwritten only when the code is 200 and data is non-null; any
                // other reply leaves it unchanged.
                if (response.code == 200 && response.data != null) {
                    PrefsStore.putString("login_token", response.data!!.token)
                }
            } catch (_: Exception) {
            }
        }
    }

    private fun startLoginFlow() {
        requestToken()
        // Move on to the main screen after the splash delay
        delayHandler.postDelayed(launchRunnable, 4000)
    }

    private fun loadAgreements() {
        val channel = ChannelUtils.getChannel(this)
        // The baidu channel uses fixed agreement pages; other channels fetch them from the server
        if (channel.equals("baidu")) {
            PrefsStore.putString(
                "privacy_agreement",
                "https://agreements.example/protocol-config/mcbq/f9c4dbe396e8467e8e07bd8f12de2d2b.html"
            )
            PrefsStore.putString(
                "user_agreement",
                "https://agreements.example/protocol-config/mcbq/dc648fa08ac140dba4a74315cef05e39.html"
            )
            PrefsStore.putString(
                "sdk_list_agreement",
                "https://shared-agreements.example/protocol-config/comm/422d7ea39afe448898c771c2d5652ef5.html"
            )
            PrefsStore.putString(
                "detailed_list_agreement",
                "https://shared-agreements.example/protocol-config/comm/30e43258fc7541edb9b37721a28d9364.html"
            )
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val configRes = ApiClient(2).create().getConfig()
                    if (configRes.code == 200 && configRes.data != null) {
                        // Only types 1, 2, 7 and 8 are stored, and other types are ignored; null
                        // items match none of them. If the list repeats a type, the later URL
                        // overwrites the earlier one.
                        for (item in configRes.data!!) {
                            if (item?.protocolType == 1) {
                                PrefsStore.putString("privacy_agreement", item.protocolUrl)
                            }
                            if (item?.protocolType == 2) {
                                PrefsStore.putString("user_agreement", item.protocolUrl)
                            }
                            if (item?.protocolType == 7) {
                                PrefsStore.putString("sdk_list_agreement", item.protocolUrl)
                            }
                            if (item?.protocolType == 8) {
                                PrefsStore.putString("detailed_list_agreement", item.protocolUrl)
                            }
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }
    }

    private fun openMainActivity(index: Int) {
        startActivity(Intent(this, MainActivity::class.java).apply {
            // CLEAR_TOP together with finish() keeps the splash out of the back stack, so Back
            // from MainActivity does not return here.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        })
        finish()
    }
}
