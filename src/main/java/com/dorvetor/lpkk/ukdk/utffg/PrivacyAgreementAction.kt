/*
 * Invoked as a no-argument function, it logs an analytics event and then shows the privacy
 * agreement page.
 */
package com.dorvetor.lpkk.ukdk.utffg

import com.umeng.analytics.MobclickAgent
import common.web.page.agreement.ui.AgreementPage

class PrivacyAgreementAction(private val activity: AccountSettingsActivity) : () -> Unit {
    override fun invoke() {
        showPrivacyAgreement()
    }

    /** 显示隐私协议 */
    private fun showPrivacyAgreement() {
        MobclickAgent.onEvent(activity, "ysxy")
        // It passes an agreement key together with its Chinese label.
        AgreementPage.show(activity, "privacy_agreement", "隐私协议")
    }
}
