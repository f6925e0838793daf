/*
 * Invoked as a no-argument function, it logs an analytics event and then shows the user agreement
 * page.
 */
package com.dorvetor.lpkk.ukdk.utffg

import com.umeng.analytics.MobclickAgent
import common.web.page.agreement.ui.AgreementPage

class UserAgreementAction(private val activity: AccountSettingsActivity) : () -> Unit {
    override fun invoke() {
        showUserAgreement()
    }

    /** 显示用户协议 */
    private fun showUserAgreement() {
        MobclickAgent.onEvent(activity, "yhxy")
        // It uses the same page helper as the privacy action, with a different agreement key.
        AgreementPage.show(activity, "user_agreement", "用户协议")
    }
}
