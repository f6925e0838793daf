/*
 * Builds the first-start consent alert: a TextView with the two agreement links, which open
 * AgreementPage with their key and title, plus agree and decline buttons that call the
 * ConsentCallback.
 */
package common.ui.core.impl.dialog

import android.app.Activity
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.auth.SpannableTextBuilder
import common.web.page.agreement.ui.AgreementPage

/** The first-start consent: the user agreement and privacy policy as links, agree or decline. */
object AgreementDialog {
    interface ConsentCallback {
        fun onAgree()
        fun onReject()
    }

    fun show(activity: Activity, callback: ConsentCallback) {
        val text = TextView(activity)
        // The padding is in raw pixels, not dp.
        text.setPadding(60, 30, 60, 0)
        SpannableTextBuilder.from(text)
            .append("欢迎使用！请阅读并同意")
            .append("《用户协议》").setClickableSpan(link(activity, "user_agreement", "用户协议"))
            .append("和")
            .append("《隐私政策》").setClickableSpan(link(activity, "privacy_agreement", "隐私政策"))
            .append("后开始使用。")
            .build()
        // The dialog is not cancelable, so back or an outside tap cannot close it; the user must
        // press one of the two buttons, each of which calls its callback method.
        AlertDialog.Builder(activity).setTitle("用户协议与隐私政策").setView(text).setCancelable(false)
            .setPositiveButton("同意") { _, _ -> callback.onAgree() }
            .setNegativeButton("不同意") { _, _ -> callback.onReject() }
            .show()
    }

    private fun link(activity: Activity, key: String, title: String) = object : ClickableSpan() {
        override fun onClick(widget: View) = AgreementPage.show(activity, key, title)
    }
}
