/*
 * Invoked as a no-argument function, it logs an analytics event and then opens the about-us
 * screen.
 */
package com.dorvetor.lpkk.ukdk.utffg

import com.umeng.analytics.MobclickAgent
import support.app.activity.launch.ActivityStarter

class AboutUsAction(private val activity: AccountSettingsActivity) : () -> Unit {
    override fun invoke() {
        showAboutUs()
    }

    /** 显示关于我们 */
    private fun showAboutUs() {
        // The analytics event is logged before the screen is launched.
        MobclickAgent.onEvent(activity, "gywm")
        ActivityStarter.start(activity, AboutUsActivity::class.java)
    }
}
