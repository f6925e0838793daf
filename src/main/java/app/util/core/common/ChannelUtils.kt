/*
 * Reads the channel string from the application's manifest meta-data.
 */
package app.util.core.common

import android.content.Context
import android.content.pm.PackageManager

/** The distribution channel, from the manifest's UMENG_CHANNEL meta-data. */
object ChannelUtils {
    /**
     * Missing meta-data or a missing key gives an empty string.
     */
    fun getChannel(context: Context): String =
        context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("UMENG_CHANNEL") ?: ""

    /**
     * Same as getChannel.
     */
    fun getChannelName(context: Context) = getChannel(context)
}
