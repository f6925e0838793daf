/*
 * Invoked as a no-argument function, it shows the third-party SDK list page; unlike the other
 * actions shown here, it logs no analytics event.
 */
package com.dorvetor.lpkk.ukdk.utffg

import common.web.page.agreement.ui.AgreementPage

class SdkListAgreementAction(private val activity: AccountSettingsActivity) : () -> Unit {
    override fun invoke() {
        showSdkListAgreement()
    }

    /** 显示第三方SDK列表 */
    private fun showSdkListAgreement() {
        AgreementPage.show(activity, "sdk_list_agreement", "第三方SDK列表")
    }
}
