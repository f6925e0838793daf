package common.core.lib.util

import app.data.core.core.core.PrefsStore
import java.util.UUID

/** The device id the server knows this install by: made once, then kept in the preferences store. */
object DeviceUtils {
    fun getUniqueDeviceId(): String =
        PrefsStore.getString("device_id").ifEmpty {
            UUID.randomUUID().toString().also {
                PrefsStore.putString("device_id", it)
            }
        }

    fun getDeviceId() = getUniqueDeviceId()
}
