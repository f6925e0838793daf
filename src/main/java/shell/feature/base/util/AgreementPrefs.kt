/*
 * Reads and writes a boolean agreement status in the app_config preferences, defaulting to false
 * when unset.
 */
package shell.feature.base.util

import app.data.core.core.core.PrefsStore
internal object AgreementPrefs {
    var agreementStatus: Boolean
        get() {
            return PrefsStore.prefs("app_config").getBoolean("agreement_status", false)
        }
        set(value) {
            PrefsStore.prefs("app_config").putBoolean("agreement_status", value)
        }
}
