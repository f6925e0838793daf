/*
 * Asks a config service for this channel's version record and, depending on the reply, shows an
 * update dialog or a toast. requestVersionCheck builds the request, launches a coroutine on the
 * main dispatcher, and stores both the job and any dialog in the activity's versionCheckJob and
 * updateDialog fields. invoke only calls requestVersionCheck, so the object can be passed wherever
 * a no-argument function is expected.
 */
package com.dorvetor.lpkk.ukdk.utffg

import app.dialog.core.common.UpdateDialog
import app.network.ApiClient
import app.util.core.common.AppVersion
import app.util.core.common.ChannelUtils
import app.util.core.common.VersionComparator
import common.core.lib.util.ToastUtils
import com.google.gson.Gson
import com.mibefen.thgccx.sdfgh.AppChannelConfig
import com.mibefen.thgccx.sdfgh.VersionInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.CancellationException

class VersionCheckAction(
    private val activity: AccountSettingsActivity
) : () -> Unit {
    fun requestVersionCheck() {
        // The request asks for the version_message_info config under a fixed app source and the
        // channel name read from the activity.
        val versionBean = AppChannelConfig()
        versionBean.appSource = "mcbq"
        versionBean.channelName = ChannelUtils.getChannelName(activity)
        versionBean.configKey = "version_message_info"

        // The job is kept on the activity so it can be reached from there; cancelling it surfaces
        // as a CancellationException, which the catch below keeps silent.
        activity.versionCheckJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = ApiClient(2)
                    .createService()
                    .getConfigInfoList(versionBean)
                val result = response.data

                // A non-200 code, missing data or an empty config value ends in the outer else,
                // which shows the same up-to-date toast that a current version gets.
                if (response.code == 200 && result != null && !result.configValue.isNullOrEmpty()) {
                    val versionInfo = Gson()
                        .fromJson(result.configValue, VersionInfo::class.java)
                    // Only status 1 marks the record as active; every other status is treated as
                    // having nothing to update.
                    if (result.status == 1) {
                        // A missing version entry is ignored without a message
                        if (versionInfo != null && versionInfo.versionId != null) {
                            val isOutdated = VersionComparator
                                .isOutdated(AppVersion.currentName(), versionInfo.versionId!!)
                            if (isOutdated) {
                                // These fields are force-unwrapped, so a payload with a version
                                // but no body, URL or force flag throws and is caught below as a
                                // failed check.
                                activity.updateDialog = UpdateDialog(
                                    activity = activity,
                                    newVersion = versionInfo.versionId!!,
                                    updateContent = versionInfo.versionBody!!,
                                    apkUrl = versionInfo.downloadUrl!!,
                                    forceUpdate = versionInfo.mustUpdate!!
                                )
                                activity.updateDialog!!.show()
                            } else {
                                ToastUtils.show("您已是最新版本")
                            }
                        }
                    } else {
                        ToastUtils.show("您已是最新版本")
                    }
                } else {
                    ToastUtils.show("您已是最新版本")
                }
            } catch (e: Exception) {
                // Every other exception, including Gson parse failures and failed force-unwraps,
                // gets the network-error toast.
                if (e !is CancellationException) ToastUtils.show("网络请求错误，请检查网络状态")
            }
        }
    }

    override fun invoke() {
        requestVersionCheck()
    }
}
