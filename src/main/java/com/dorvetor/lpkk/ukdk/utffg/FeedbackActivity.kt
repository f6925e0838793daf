/*
 * Lets the user pick a feedback category, type a message and an 11-character contact number, then
 * submit them through FeedbackViewModel. initViews wires every view. onFeedbackTypeChanged keeps
 * feedbackType in step with the radio group. submitFeedback checks the trimmed fields and sends a
 * FeedbackRequest. observeData routes each result string to handleSubmitResult, which shows it and
 * closes the screen. One contact Dialog is created on first use, reused on later opens and
 * dismissed in onDestroy.
 */
package com.dorvetor.lpkk.ukdk.utffg

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.dorvetor.lpkk.ukdk.base.BaseViewModelActivity
import com.mibefen.thgccx.sdfgh.FeedbackRequest
import com.taltenia.trrafaf.schedule.FeedbackViewModel
import com.ys.memo.kiharu.R

import ui.ext.view.ViewUtils
import shared.tools.common.util.TextChecks
import app.util.core.common.AppVersion
import common.core.lib.util.DeviceUtils
import common.screen.util.StatusBarHelper
import common.core.lib.util.ToastUtils
import org.inject.android.viewmodel.ext.owner.obtainViewModel

class FeedbackActivity : BaseViewModelActivity<FeedbackViewModel>() {
    // Feedback type sent with the request, set by the checked radio button
    private var feedbackType: Int = 1
    /**
     * Null until showContactDialog first runs, then the same Dialog is reused, which is why
     * onDestroy reaches it with a safe call.
     */
    private var feedbackDialog: Dialog? = null

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarHelper.fitTitleBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarHelper.setStatusBarStyle(this)

        if (intent != null) {
            // A missing extra reads as 0, and only the value 11 selects the first title; every
            // other value gets the second.
            val jubaoType = intent.getIntExtra("jubao_type", 0)
            if (jubaoType == 11) {
                findViewById<TextView>(R.id.tv_title).text = "投诉举报"
            } else {
                findViewById<TextView>(R.id.tv_title).text = "意见反馈"
            }
        }

        // setOnClickListener replaces any earlier listener, so the iv_back listener set further
        // down is the one that stays. Both call finish.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onTitleBackClick(it) }

        val etIdea = findViewById<EditText>(R.id.et_idea)
        etIdea!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reads the field again instead of using s. Because this runs on every change,
                // each edit that leaves 200 or more characters, deletions included, shows the
                // toast again.
                val length = findViewById<EditText>(R.id.et_idea).text.length
                if (length >= 200) {
                    ToastUtils.showToast("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        val etPhone = findViewById<EditText>(R.id.et_phone)
        // The watcher's callbacks are empty, so the phone field behaves as if no watcher were
        // attached.
        etPhone!!.addTextChangedListener(EmptyTextWatcher())

        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { group, checkedId ->
            onFeedbackTypeChanged(group, checkedId)
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener { submitFeedback(it) }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener { onContactServiceClick(it) }
    }

    private fun onBackClick(view: View) = finish()

    private fun onTitleBackClick(view: View) = finish()

    // The checked button gets the highlight color, the others the normal one
    private fun onFeedbackTypeChanged(group: RadioGroup?, checkedId: Int) {
        // Maps rb_jy to 1, rb_ts to 2, rb_gz to 3 and rb_qt to 99. An id outside these four leaves
        // both feedbackType and the colors unchanged.
        when (checkedId) {
            R.id.rb_jy -> {
                feedbackType = 1
                ViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_jy), resources.getColor(R.color.feedback_type_selected))
                ViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_ts), resources.getColor(R.color.feedback_type_normal))
                ViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_gz), resources.getColor(R.color.feedback_type_normal))
                ViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_qt), resources.getColor(R.color.feedback_type_normal))
            }
            R.id.rb_ts -> {
                feedbackType = 2
                ViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_jy), resources.getColor(R.color.feedback_type_normal))
                ViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_ts), resources.getColor(R.color.feedback_type_selected))
                ViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_gz), resources.getColor(R.color.feedback_type_normal))
                ViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_qt), resources.getColor(R.color.feedback_type_normal))
            }
            R.id.rb_gz -> {
                feedbackType = 3
                ViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_jy), resources.getColor(R.color.feedback_type_normal))
                ViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_ts), resources.getColor(R.color.feedback_type_normal))
                ViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_gz), resources.getColor(R.color.feedback_type_selected))
                ViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_qt), resources.getColor(R.color.feedback_type_normal))
            }
            R.id.rb_qt -> {
                feedbackType = 99
                ViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_jy), resources.getColor(R.color.feedback_type_normal))
                ViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_ts), resources.getColor(R.color.feedback_type_normal))
                ViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_gz), resources.getColor(R.color.feedback_type_normal))
                ViewUtils.setTextColor(findViewById<RadioButton>(R.id.rb_qt), resources.getColor(R.color.feedback_type_selected))
            }
        }
    }

    /**
     * The two checks run in order, and the first failure shows its toast and returns before any
     * request is built. For example, " 13800000000 " trims to 11 characters and passes the phone
     * check, while a 10-character number stops at the first toast.
     */
    private fun submitFeedback(view: View) {
        // Checks the trimmed text, the same text that is sent below.
        if (findViewById<EditText>(R.id.et_phone).text.toString().trim().length != 11) {
            ToastUtils.showToast("请输入正确的手机号码")
            return
        }
        // A message made only of spaces trims to empty and is rejected with the second toast.
        val content = findViewById<EditText>(R.id.et_idea).text.toString().trim()
        if (TextChecks.isEmpty(content) || TextChecks.isEmpty(
                findViewById<EditText>(
                    R.id.et_phone
                ).text.toString().trim()
            ) || findViewById<EditText>(R.id.et_phone).text.toString().trim().length != 11
        ) {
            ToastUtils.showToast("反馈内容或者联系人不能为空")
            return
        }

        // The phone and message are read again and trimmed here, as they were checked.
        val feedbackRequest = FeedbackRequest().apply {
            appVersion = AppVersion.getAppVersion()
            // Every request carries this fixed source value, whatever the chosen feedback type.
            appSource = "mcbq"
            deviceId = DeviceUtils.getDeviceId()
            contactInformation = findViewById<EditText>(R.id.et_phone).text.toString().trim()
            this.content = findViewById<EditText>(R.id.et_idea).text.toString().trim()
            // Inside apply, a bare feedbackType would resolve to the request's own property, so
            // the qualified receiver is needed to copy the activity's value.
            this.feedbackType = this@FeedbackActivity.feedbackType
        }

        // No reply is handled here: the outcome comes back through the LiveData observed in
        // observeData.
        viewModel.fetchFeedback(feedbackRequest)
    }

    private fun onContactServiceClick(view: View) = showContactDialog()

    override fun loadData() {
    }

    override fun createViewModel(): FeedbackViewModel =
        obtainViewModel(this, FeedbackViewModel::class, null, null)

    override fun observeData() {
        // The observer is tied to this activity's lifecycle, so it runs only while the activity is
        // active and stops after destruction.
        viewModel.getFeedback().observe(this) { handleSubmitResult(it) }
    }

    /**
     * Every emitted string is shown as a toast and then the activity finishes, so the screen stays
     * open only until the first result arrives.
     */
    private fun handleSubmitResult(baseResponse: String) {
        ToastUtils.showToast(baseResponse)
        finish()
    }

    fun showContactDialog() {
        if (feedbackDialog == null) {
            feedbackDialog = Dialog(this, R.style.ContactDialog)
        }
        val dialog = feedbackDialog!!
        // The content view is set again on every call, so each open inflates fresh views and
        // attaches fresh listeners on the reused Dialog.
        dialog.setContentView(R.layout.dialog_contact)
        dialog.findViewById<View>(R.id.image).setOnClickListener { onDialogCancelClick(it) }
        dialog.findViewById<View>(R.id.tv_copy_number).setOnClickListener { copyQqNumber(it) }
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * The non-null assertion holds because this listener only exists on a dialog that
     * showContactDialog has already created.
     */
    private fun onDialogCancelClick(view: View) = feedbackDialog!!.dismiss()

    override fun onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
        feedbackDialog?.dismiss()
        super.onDestroy()
    }

    private fun copyQqNumber(view: View) {
        // Copies a fixed number with the clip label "Label". The confirmation toast uses the
        // application context rather than the activity.
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", "123456789"))
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }
}
