/*
 * A settings screen that shows the user's login state, the app version and an agreement switch,
 * and sends each settings row to an action class. Every row tap goes through ClickThrottle and
 * then PermissionUtils.showPermissionDialog, which receives an action object built around this
 * activity. Login state is kept in PrefsStore keys, and updateLoginView reads them whenever the
 * state may have changed. Account deletion takes several steps: a notice action calls back into
 * onDeletionNoticeConfirmed, then a confirm dialog posts exitTask after a delay, and runUnregister
 * resets the agreement flags, clears stored user data on the IO dispatcher and finishes the
 * activity stack.
 */
package com.dorvetor.lpkk.ukdk.utffg

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.auth.LoginActivity
import com.dorvetor.lpkk.ukdk.base.BaseActivity
import com.mjgdd.ygdhb.vdfgh.ScheduleDatabase
import com.umeng.analytics.MobclickAgent
import com.ys.memo.kiharu.R
import common.widget.dialog.custom.WithdrawDialog
import common.dialog.lib.core.AccountDeletionConfirmDialog
import common.dialog.lib.core.PromptDialog
import common.widget.dialog.custom.AccountDeletionNoticeDialog
import app.dialog.core.common.UpdateDialog
import common.helper.lib.core.AgreementManager
import shell.feature.base.util.AgreementPrefs
import shell.feature.base.util.PermissionUtils
import common.app.util.helper.ActivityStack
import common.utils.lib.core.ClickThrottle
import app.data.core.core.core.PrefsStore
import app.util.core.common.AppVersion
import common.screen.util.StatusBarHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AccountSettingsActivity : BaseActivity() {
    private val mainHandler = Handler(Looper.getMainLooper())

    var withdrawDialog: WithdrawDialog? = null
    var confirmDialog: AccountDeletionConfirmDialog? = null
    var promptDialog: PromptDialog? = null
    private var unregisterDialog: AccountDeletionConfirmDialog? = null
    /**
     * exitTask is queued on this handler, 3000 ms after each confirm. If the user confirms twice,
     * two tasks are queued; the first one to run clears the queue in runUnregister, so the second
     * never runs.
     */
    var delayHandler = Handler(Looper.getMainLooper())
    // 注销确认后延迟执行：清除数据并退出应用
    val exitTask = Runnable { runUnregister() }
    /**
     * Nothing in this class assigns it. onDestroy cancels it when another caller has set it.
     */
    var versionCheckJob: Job? = null
    var deletionNoticeDialog: AccountDeletionNoticeDialog? = null
    var updateDialog: UpdateDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_account_settings

    override fun initViews(savedInstanceState: Bundle?) {

        // The "isFirst" flag is set to true every time this screen is built.
        PrefsStore.put("isFirst", true)

        // 绑定顶部沉浸式
        StatusBarHelper.bind(this, findViewById<RelativeLayout>(R.id.rl_pro_top))
        StatusBarHelper.setLightStatusBar(this, false)

        // 初始化版本号 (动态)

        findViewById<TextView>(R.id.tv_version).text = "V ${AppVersion.getVersionName()}"

        // 初始化各种状态
        findViewById<CheckBox>(R.id.cb_switch).isChecked = AgreementManager.getInstance().getAgreementStatus()
        // The checkbox state is set before this listener is attached, so filling in the stored
        // status does not call onSwitchChanged and write the same value back.
        findViewById<CheckBox>(R.id.cb_switch).setOnCheckedChangeListener{ button, isChecked ->
            onSwitchChanged(button ,isChecked)
        }
        updateLoginView()
        initListeners()

        // 绑定各种点击事件

        // 退出登录
        ClickThrottle.click(findViewById(R.id.tv_logout), object : ClickThrottle.ActionCallback() {
            override fun onClick() {
                // When logged in, this button logs out locally: the flag, token and phone in
                // PrefsStore are cleared and the header is redrawn. When logged out, it opens
                // LoginActivity with request code 100, which onActivityResult checks for.
                if (PermissionUtils.isLoggedIn()) {
                    PrefsStore.put("is_login", false)
                    PrefsStore.put("login_token", "")
                    PrefsStore.put("login_phone", "")
                    updateLoginView()

                } else {
                    startActivityForResult(Intent(this@AccountSettingsActivity, LoginActivity::class.java), 100)
                }
            }
        })

        //去登录
        ClickThrottle.click(findViewById(R.id.ly_login), object : ClickThrottle.ActionCallback() {
            override fun onClick() {
                // The header row only opens login when logged out. When logged in, a tap does
                // nothing.
                if (!PermissionUtils.isLoggedIn()) {
                    startActivityForResult(Intent(this@AccountSettingsActivity, LoginActivity::class.java), 100)
                }
            }
        })

        // 检查更新
        ClickThrottle.click(findViewById(R.id.rl_update1), object : ClickThrottle.ActionCallback() {
            override fun onClick() {
                MobclickAgent.onEvent(this@AccountSettingsActivity, "jcgx")
                // This row first logs the analytics event, then hands a VersionCheckAction to the
                // permission dialog. As with the other rows, the action object decides what runs
                // next.
                PermissionUtils.showPermissionDialog(

                    this@AccountSettingsActivity, VersionCheckAction(this@AccountSettingsActivity))

            }
        })

        //邀请朋友
        ClickThrottle.click(findViewById(R.id.rl_invite1), object : ClickThrottle.ActionCallback() {
            override fun onClick() {
                PermissionUtils.showPermissionDialog(this@AccountSettingsActivity, UserAgreementAction(this@AccountSettingsActivity))
            }
        })

        //关于我们
        ClickThrottle.click(findViewById(R.id.rl_gywm), object : ClickThrottle.ActionCallback() {
            override fun onClick() {
                PermissionUtils.showPermissionDialog(this@AccountSettingsActivity, AboutUsAction(this@AccountSettingsActivity))
            }
        })

        //意见反馈
        ClickThrottle.click(findViewById(R.id.rl_yjfk), object : ClickThrottle.ActionCallback() {
            override fun onClick() {
                PermissionUtils.showPermissionDialog(this@AccountSettingsActivity, OpenFeedbackAction(this@AccountSettingsActivity))
            }
        })

        //隐私协议
        ClickThrottle.click(findViewById(R.id.rl_ys), object : ClickThrottle.ActionCallback() {
            override fun onClick() {
                PermissionUtils.showPermissionDialog(this@AccountSettingsActivity, PrivacyAgreementAction(this@AccountSettingsActivity))
            }
        })

        ClickThrottle.click(findViewById(R.id.rl_account_unregist), object : ClickThrottle.ActionCallback() {
            override fun onClick() {
                // This row starts the deletion flow. The notice action leads back to
                // onDeletionNoticeConfirmed, which shows the final confirmation.
                PermissionUtils.showPermissionDialog(this@AccountSettingsActivity, AccountDeletionNoticeAction(this@AccountSettingsActivity))
            }
        })

//        SDK第三方列表
        ClickThrottle.click(findViewById(R.id.rl_sdk), object : ClickThrottle.ActionCallback() {
            override fun onClick() {
                PermissionUtils.showPermissionDialog(this@AccountSettingsActivity, SdkListAgreementAction(this@AccountSettingsActivity))
            }
        })

        //        个人信息列表
        ClickThrottle.click(findViewById(R.id.rl_detailed), object : ClickThrottle.ActionCallback() {
            override fun onClick() {
                PermissionUtils.showPermissionDialog(this@AccountSettingsActivity, PersonalInfoListAction(this@AccountSettingsActivity))
            }
        })

        //注销账号弹窗
        ClickThrottle.click(findViewById(R.id.rl_delete_user), object : ClickThrottle.ActionCallback() {
            override fun onClick() {
                PermissionUtils.showPermissionDialog(this@AccountSettingsActivity, WithdrawDialogAction(this@AccountSettingsActivity))
            }
        })



    }


    /**
     * If logged in but no phone is stored, tv_phone is not changed. For example, it keeps "点击登录"
     * if the logged-out branch set it earlier.
     */
    private fun updateLoginView() {
        if (PermissionUtils.isLoggedIn()) {
            findViewById<ImageView>(R.id.iv_user_img).setImageResource(R.mipmap.ic_avatar_login)
            findViewById<TextView>(R.id.tv_logout).text = "退出登录"
            findViewById<TextView>(R.id.tv_logout).setBackgroundResource(R.drawable.bg_logout)

            if (!PrefsStore.getString("login_phone").isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_phone).text = PermissionUtils.maskPhoneNumber(PrefsStore.getString("login_phone"))
            }


        } else {
            findViewById<ImageView>(R.id.iv_user_img).setImageResource(R.mipmap.ic_avatar_default)
            findViewById<TextView>(R.id.tv_phone).text = "点击登录"
            findViewById<TextView>(R.id.tv_logout).text = "登录"
            findViewById<TextView>(R.id.tv_logout).setBackgroundResource(R.drawable.bg_login)

        }
    }

    /**
     * The new checked state is written straight to AgreementManager. The button argument is not
     * used.
     */
    private fun onSwitchChanged(button: CompoundButton, isChecked: Boolean) {
         AgreementManager.getInstance().setAgreementStatus(isChecked)
    }

    override fun loadData() {
    }

    /** The account-deletion notice was gone through: the last confirmation follows. */
    fun onDeletionNoticeConfirmed() = initUnregisterDialog()

    fun initListeners() {

        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener(::onBackClicked)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * The dialog is built once, with argument 1, and reused. Each call sets a new confirm
     * listener, replacing the old one, before showing the dialog.
     */
    fun initUnregisterDialog() {
        if (unregisterDialog == null) {
            unregisterDialog = AccountDeletionConfirmDialog(this, 1)
        }
        unregisterDialog!!.setOnConfirmListener(object : AccountDeletionConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                // The toast's "3s" matches the 3000 ms delay on the next line, so the app finishes
                // after the message has been shown.
                Toast.makeText(this@AccountSettingsActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                delayHandler.postDelayed(exitTask, 3000L)
            }
        })
        unregisterDialog!!.show()
    }


    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        // Cancelling the job stops a version check that is still running from outliving the
        // screen.
        versionCheckJob?.cancel()
    }


    // 处理登录返回
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both login entry points use request code 100. Only the custom result code 200 redraws
        // the header, not RESULT_OK (-1), so any other result leaves the header as it was.
        if (requestCode == 100 && resultCode == 200) {
            // 登录成功，刷新状态
            updateLoginView()
        }
    }

    private fun runUnregister() {
        // Clearing the queue first drops any duplicate exitTask left by a repeated confirm.
        delayHandler.removeCallbacksAndMessages(null)

        // Reset agreement status
        AgreementManager.getInstance().setAgreementStatus(false)
        // The agreement status is kept in two places, AgreementManager and AgreementPrefs, so both
        // are set to false.
        AgreementPrefs.agreementStatus = false
        // The clearing runs on the IO dispatcher in a fresh scope that is not tied to this activity,
        // so it keeps going after finish() on the next line.
        CoroutineScope(Dispatchers.IO).launch(block = clearUserDataTask())
        // Finishing the whole activity stack closes the app's screens right away, while the
        // clearing from the previous line may still be running.
        ActivityStack.getInstance().finish()
    }

    /**
     * This returns the block rather than running it. launch calls it on the IO dispatcher, so the
     * database call stays off the main thread.
     */
    private fun clearUserDataTask() : suspend CoroutineScope.() -> Unit{
        return {

            ScheduleDatabase.getInstance().getUserInfo().clearUserData()


        }
    }


}
