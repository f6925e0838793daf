package shell.feature.base.util

import shell.common.base.util.AppPreferences

internal object AgreementPrefs {
    var agreementStatus: Boolean
        get() {
            // Defaults to false, so agreement is required until it has been saved as true.
            return AppPreferences.prefs("app_config").getBoolean("agreement_status", false)
        }
        set(value) {
            AppPreferences.prefs("app_config").putBoolean("agreement_status", value)
        }
}
