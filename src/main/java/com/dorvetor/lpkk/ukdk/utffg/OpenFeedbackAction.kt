/*
 * Invoked as a no-argument function, it logs an analytics event and then opens the feedback
 * screen.
 */
package com.dorvetor.lpkk.ukdk.utffg

import com.umeng.analytics.MobclickAgent
import support.app.activity.launch.ActivityStarter

class OpenFeedbackAction(private val activity: AccountSettingsActivity) : () -> Unit {
    override fun invoke() {
        openFeedback()
    }

    /** 进入意见反馈页面 */
    private fun openFeedback() {
        MobclickAgent.onEvent(activity, "yjfk")
        // The settings activity is used as the launch context.
        ActivityStarter.start(activity, FeedbackActivity::class.java)
    }
}
