/*
 * Shows an introduction screen for one photo feature, chosen by the integer "type" extra, and
 * leads the user on to the image picker once storage access is settled. initViews reads the type
 * into displayType, fills the title, message and Lottie animation for it, and wires the back and
 * use-now buttons. The use-now path runs checkStoragePermission. On Android 11 and up it asks for
 * all-files access through the system settings screen, and the result comes back in
 * onActivityResult under request code 1001. Below that it requests runtime storage permissions
 * with RxPermissions. Each route that ends in access granted calls startEditActivity, which
 * forwards displayType to ImagePickerActivity, while the lifecycle overrides pause, restart and
 * cancel the one animation view.
 */
package com.dorvetor.lpkk.ukdk.vbsfgg.functiondisplay

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import app.dialog.PermissionDialog
import app.dialog.PermissionDeniedDialog
import shell.feature.base.util.getStoragePermissions
import shell.feature.base.util.hasPermissions
import shell.feature.base.util.runCallback
import com.dorvetor.lpkk.ukdk.base.BaseActivity
import com.dorvetor.lpkk.ukdk.vbsfgg.gallery.ImagePickerActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import common.utils.lib.core.ClickThrottle
import common.core.lib.util.ToastUtils
import common.screen.util.StatusBarHelper
import com.ys.memo.kiharu.R

class FunctionDisplayActivity : BaseActivity() {

    /**
     * Feature selector read from the "type" extra. It is kept as a field because startEditActivity
     * forwards it to the picker after the permission flow, and it defaults to 1.
     */
    private var displayType: Int = 1

    /**
     * Returns the layout whose views initViews and the lifecycle overrides look up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_function_display
    }

    /**
     * Each branch below sets the same three views and differs only in the text and the asset
     * folder. A type with no branch, such as 0 or 14, leaves those views as the layout defines
     * them, while both buttons still work and the picker still receives that type.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        val allLayout: LinearLayout = findViewById(R.id.ll_functional_display_all)
        StatusBarHelper.bindTo(this, allLayout)
        // If the activity has no intent, nothing below runs, so neither button gets a click
        // handler.
        intent?.let {
            // Example: an intent carrying type 4 selects the fourth branch and later sends 4 to
            // the picker. Without the extra the value is 1, so the first branch is shown.
            displayType = it.getIntExtra("type", 1)
            when (displayType) {
                1 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "漫画脸"
                    findViewById<TextView>(R.id.functional_display_message).text = "一键生成专属你的漫画神颜"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).apply {
                        // The images folder is set before setAnimation so the composition's
                        // bitmaps resolve from the matching assets subfolder. Every branch pairs a
                        // folder with the data.json stored beside it.
                        setImageAssetsFolder("display_mhl/images")
                        setAnimation("display_mhl/data.json")
                        playAnimation()
                    }
                }

                2 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "老照片修复"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "无损修复高清画质，还原你记忆中的色彩"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).apply {
                        setImageAssetsFolder("display_lzp/images")
                        setAnimation("display_lzp/data.json")
                        playAnimation()
                    }
                }

                3 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "智能变美"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "智能匹配美颜数值，质感人像一键get"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).apply {
                        setImageAssetsFolder("display_znbm/images")
                        setAnimation("display_znbm/data.json")
                        playAnimation()
                    }
                }

                4 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "人像年龄变换"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "时光穿梭机，搭乘AI算法遇见不同时期的你"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).apply {
                        setImageAssetsFolder("display_nlbh/images")
                        setAnimation("display_nlbh/data.json")
                        playAnimation()
                    }
                }

                5 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "活照片"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "智能图片插帧功能，让你的图片“动”起来"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).apply {
                        setImageAssetsFolder("display_hzp/images")
                        setAnimation("display_hzp/data.json")
                        playAnimation()
                    }
                }

                6 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "人像抠图"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "智能抠图，发丝级细节处理"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).apply {
                        setImageAssetsFolder("display_rxkt/images")
                        setAnimation("display_rxkt/data.json")
                        playAnimation()
                    }
                }

                7 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "人像融合"
                    findViewById<TextView>(R.id.functional_display_message).text = "趣味玩法 秒变人脸"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).apply {
                        setImageAssetsFolder("display_rxrh/images")
                        setAnimation("display_rxrh/data.json")
                        playAnimation()
                    }
                }

                8 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "百变发型"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "百变造型，超多发型随心换！"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).apply {
                        setImageAssetsFolder("display_bbfx/images")
                        setAnimation("display_bbfx/data.json")
                        playAnimation()
                    }
                }

                9 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "希区柯克"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "电影级希区柯克变焦镜头 一键演绎科幻大片"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).apply {
                        setImageAssetsFolder("display_xqkk/images")
                        setAnimation("display_xqkk/data.json")
                        playAnimation()
                    }
                }

                10 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "图片流动"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "让图片动起来，焕发自然活力"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).apply {
                        setImageAssetsFolder("display_tpld/images")
                        setAnimation("display_tpld/data.json")
                        playAnimation()
                    }
                }

                11 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "图片拉伸修复"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "自动识别图像，修复过度拉伸"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).apply {
                        setImageAssetsFolder("display_lsxf/images")
                        setAnimation("display_lsxf/data.json")
                        playAnimation()
                    }
                }

                12 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "风格转换"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "转换图片风格，打造艺术效果"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).apply {
                        setImageAssetsFolder("display_fgzh/images")
                        setAnimation("display_fgzh/data.json")
                        playAnimation()
                    }
                }

                13 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "人像特效"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "多种风格特效，自拍更吸睛"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).apply {
                        setImageAssetsFolder("display_rxtx/images")
                        setAnimation("display_rxtx/data.json")
                        playAnimation()
                    }
                }

                // The type numbers jump from 13 to 23, so any value in between matches no branch
                // and leaves the views unchanged.
                23 -> {
                    findViewById<TextView>(R.id.functional_display_title).text = "图片超分辨率"
                    findViewById<TextView>(R.id.functional_display_message).text =
                        "无损放大优化，图片瞬间清晰"
                    findViewById<LottieAnimationView>(R.id.lottie_functional_display).apply {
                        setImageAssetsFolder("display_tpcfbl/images")
                        setAnimation("display_tpcfbl/data.json")
                        playAnimation()
                    }
                }
            }
            val returnButton: ImageView = findViewById(R.id.functional_display_back)
            // The back button only closes this screen; no result is set for the caller.
            ClickThrottle.setOnClickAction(returnButton, object : ClickThrottle.OnClickAction {
                override fun onAction() {
                    finish()
                }
            })
            val useNow: TextView = findViewById(R.id.tv_functional_display_immediate_use)
            // Tapping use-now starts the permission flow rather than the picker directly. Every
            // path to the picker goes through checkStoragePermission or onActivityResult.
            ClickThrottle.setOnClickAction(useNow, object : ClickThrottle.OnClickAction {
                override fun onAction() {
                    checkStoragePermission()
                }
            })
        }
    }

    // On Android 11+ asks for all-files access first; otherwise runs the callback directly.
    fun requestManageStoragePermission(requestCode: Int, callback: (() -> Unit)?) {
        // Below Android 11, or when all-files access is already held, the callback runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                // A rationale dialog is shown first, and the settings screen opens only if the
                // user confirms. If they never confirm, nothing further happens and the callback
                // is never invoked.
                val result = PermissionDialog(this, 0)
                result.setOnConfirm(object : PermissionDialog.OnConfirmListener {
                    override fun onConfirm() {
                        val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        // The grant is picked up in onActivityResult by matching this requestCode,
                        // not through the callback. checkStoragePermission passes 1001, and
                        // onActivityResult tests for 1001, so the two values must stay equal.
                        startActivityForResult(intent, requestCode)
                    }
                })
                result.show()
                // Returning here keeps the callback from running before the user has granted
                // access.
                return
            }
        }
        callback?.invoke()
    }

    /**
     * runCallback decides whether the block runs at all. The picker is opened only from inside
     * it.
     */
    fun startEditActivity() {
        runCallback(this) {
            val intent = Intent(this, ImagePickerActivity::class.java)
            // The picker receives the same type number that chose this screen's content, plus a
            // fixed false for isCameraToGallery.
            intent.putExtra("type", displayType)
            intent.putExtra("isCameraToGallery", false)
            startActivity(intent)
            // Finishing removes this screen from the back stack, so leaving the picker returns to
            // whatever opened this activity.
            finish()
        }
    }

    @SuppressLint("CheckResult")
    fun checkStoragePermission() {
        // On Android 11 and up the runtime storage permissions are not checked here; only
        // all-files access decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requestManageStoragePermission(1001) {
                startEditActivity()
            }
        } else if (hasPermissions(*getStoragePermissions())) {
            startEditActivity()
        } else {
            // This uses the same rationale dialog as the Android 11 path, and confirming it
            // launches the system permission prompt.
            val result = PermissionDialog(this, 0)
            result.setOnConfirm(object : PermissionDialog.OnConfirmListener {
                @SuppressLint("CheckResult")
                override fun onConfirm() {
                    // requestEachCombined emits one result, granted only if every permission in
                    // getStoragePermissions() was granted.
                    RxPermissions(this@FunctionDisplayActivity).requestEachCombined(*getStoragePermissions())
                        .subscribe {
                            if (it.granted) {
                                startEditActivity()
                            } else {
                                // A denial of any one permission lands here and shows the denial
                                // dialog. The user stays on this screen and can tap use-now again.
                                PermissionDeniedDialog(this@FunctionDisplayActivity).show()
                            }
                        }
                }
            })
            result.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the settings round trip started with 1001 is handled. resultCode is not consulted;
        // access is re-read from Environment instead.
        if (requestCode == 1001) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    startEditActivity()
                } else {
                    // When access is still missing after returning from settings, a toast is shown
                    // and the picker does not open.
                    ToastUtils.showMessage("无法使用文件权限")
                }
            } else {
                startEditActivity()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the animation as the activity is destroyed so it stops running on the view.
        findViewById<LottieAnimationView>(R.id.lottie_functional_display).apply {
            cancelAnimation()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the animation while the screen is not in the foreground.
        findViewById<LottieAnimationView>(R.id.lottie_functional_display).apply {
            pauseAnimation()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart only follows onStop, so playback starts again when the user comes back from
        // another activity, such as the all-files settings page. This pairs with the pause in
        // onPause.
        findViewById<LottieAnimationView>(R.id.lottie_functional_display).apply {
            playAnimation()
        }
    }

    /**
     * Nothing to load here; all content comes from the intent in initViews.
     */
    override fun loadData() {

    }
}
