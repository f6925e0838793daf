/*
 * Shows the about screen: the back icon closes it and the version label reads "V " followed by the
 * name AppVersion reports.
 */
package com.dorvetor.lpkk.ukdk.utffg

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.dorvetor.lpkk.ukdk.base.BaseActivity
import com.ys.memo.kiharu.R
import app.util.core.common.AppVersion
/** The app's name, icon and version. */
class AboutUsActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_about_us

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_version).text = "V ${AppVersion.getVersionName()}"
    }

    /**
     * Nothing to load; the views are set in initViews.
     */
    override fun loadData() {
    }
}
