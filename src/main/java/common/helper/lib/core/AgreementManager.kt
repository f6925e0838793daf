package common.helper.lib.core

import shell.feature.base.util.AgreementPrefs

/** The agreement consent, the one flag that AgreementPrefs keeps. */
object AgreementManager {
    /**
     * Returns the object itself, for callers that use the getInstance form.
     */
    fun getInstance() = this

    fun getAgreementStatus() = AgreementPrefs.agreementStatus

    fun setAgreementStatus(status: Boolean) {
        AgreementPrefs.agreementStatus = status
    }
}
