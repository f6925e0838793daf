/*
 * Opens the agreement page with a fixed key and title for the personal-information list; invoke
 * delegates, so the object works as a no-argument callback.
 */
package com.dorvetor.lpkk.ukdk.utffg

import common.web.page.agreement.ui.AgreementPage
class PersonalInfoListAction(
    private val activity: AccountSettingsActivity
) : () -> Unit {
    fun showPersonalInfoList() {
        AgreementPage.open(
            activity,
            "detailed_list_agreement",
            "收集个人信息明示清单"
        )
    }

    override fun invoke() {
        showPersonalInfoList()
    }
}
