/*
 * Shows a web page whose address is read from PrefsStore under the key passed in the launching
 * intent, with the passed title above it and a back button that finishes the screen.
 */
package common.web.page.agreement.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.data.core.core.core.PrefsStore
import com.dorvetor.lpkk.ukdk.base.BaseActivity
import com.ys.memo.kiharu.R
import common.screen.util.StatusBarHelper

/**
 * An agreement page: shows, in a WebView, the address stored under the key it is opened with
 * ("user_agreement", "privacy_agreement", "sdk_list_agreement", "detailed_list_agreement").
 */
class AgreementPage : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_agreement

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarHelper.bind(this, findViewById(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun loadData() {
        // A null or empty stored address loads nothing, so the page stays blank.
        val url = PrefsStore.getString(intent.getStringExtra("key") ?: "")
        if (!url.isNullOrEmpty()) findViewById<WebView>(R.id.web_view).loadUrl(url)
    }

    companion object {
        /**
         * The caller picks the stored key; flags are added to the intent, and the default 0 adds
         * none. show opens with no flags.
         */
        fun open(context: Context, key: String, title: String, flags: Int = 0) {
            context.startActivity(
                Intent(context, AgreementPage::class.java).putExtra("key", key).putExtra("title", title).addFlags(flags)
            )
        }

        fun show(context: Context, key: String, title: String) = open(context, key, title)
    }
}
