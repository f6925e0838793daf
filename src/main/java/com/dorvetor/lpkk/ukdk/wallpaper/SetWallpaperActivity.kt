/*
 * Shows a wallpaper preview for a path held in the companion object, downloads that image to local
 * storage, and applies the local copy as the system wallpaper. start2 stores the path before
 * launching, and initViews reads it to load the preview and to decide whether the download button
 * shows. Download and set both pass through a storage-permission step that depends on the Android
 * version; on Android 11+ the all-files settings screen reports back through onActivityResult with
 * request code 1001 (download) or 1002 (set). Setting runs on a worker thread, which posts
 * "to_finish" or "to_error" through EventBus, and onEvent handles that message on the main thread.
 * While a download or set runs, ll_back is disabled, and that state also blocks the back key and
 * new clicks.
 */
package com.dorvetor.lpkk.ukdk.wallpaper

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.dorvetor.lpkk.ukdk.base.BaseActivity
import com.seltetra.ui.main.home.model.MessageEvent
import com.ys.memo.kiharu.R
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.dialog.PermissionDialog
import app.dialog.PermissionDialog.DismissCallback
import app.dialog.PermissionDeniedDialog
import app.download.db.CallShowFiles
import app.download.db.DownloadCallback
import app.download.db.ImageInfo
import app.imageloader.lib.UrlImageLoader
import shell.feature.base.util.getStoragePermissions
import shell.feature.base.util.hasPermissions
import com.tbruyelle.rxpermissions2.RxPermissions
import app.data.core.core.core.PrefsStore
import app.utils.lib.core.Log
import app.util.common.helper.NetworkChecker
import common.core.lib.util.ToastUtils
import common.utils.lib.core.ClickThrottle
import common.screen.util.StatusBarHelper
import app.gallery.ui.main.common.LoadingDialog
class SetWallpaperActivity : BaseActivity() {

    /**
     * Created on first use by showLoadingDialog and reused for later sets.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * The download click guard checks this flag together with the enabled state of ll_back.
     */
    private var downloadInProgress: Boolean = false
    /**
     * The set click guard checks this flag together with the enabled state of ll_back.
     */
    private var settingInProgress: Boolean = false

    companion object {
        /**
         * Shared by every instance: the activity shows whichever path start2 stored last, so
         * start2 must write it before the activity runs initViews.
         */
        private var imagePath: String = ""

        /**
         * The path travels through the companion field, not through Intent extras, so the started
         * activity reads it from imagePath.
         */
        fun start2(context: Context, wallpaper: String) {
            val intent = Intent(context, SetWallpaperActivity::class.java)
            imagePath = wallpaper
            context.startActivity(intent)
        }
    }

    /**
     * While ll_back is disabled, which marks a running download or wallpaper set, returning true
     * consumes the back key and the activity stays open.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return if (findViewCached<LinearLayout>(R.id.ll_back).isEnabled) {
                super.dispatchKeyEvent(event)
            } else {
                true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun getLayoutId() = R.layout.activity_set_wallpaper

    @SuppressLint("CheckResult")
    override fun initViews(savedInstanceState: Bundle?) {
        // Writes true under the "isFirst" key in PrefsStore each time the screen opens.
        PrefsStore.putBoolean("isFirst", true)
        StatusBarHelper.bind(this@SetWallpaperActivity, findViewCached<RelativeLayout>(R.id.rl_video_top))
        // Needed for onEvent to receive the worker thread's result; onDestroy unregisters.
        EventBus.getDefault().register(this)
        findViewCached<LinearLayout>(R.id.ll_back).setOnClickListener { finish() }
        val optionsCache = UrlImageLoader.getInstance().getImageInfo(imagePath)
        optionsCache.load()
        optionsCache.into(findViewCached<ImageView>(R.id.iv_photo))
        ClickThrottle.bindView(findViewCached<LinearLayout>(R.id.ll_tv_download), object : ClickThrottle.OnViewClickListener {
            override fun onViewClick() {
                // A disabled ll_back means a download or set is already under way, so the click is
                // ignored.
                if (downloadInProgress || !findViewCached<LinearLayout>(R.id.ll_back).isEnabled) {
                    return
                }
                downloadInProgress = false
                startDownload()
            }
        })
        ClickThrottle.bindView(findViewCached<TextView>(R.id.tv_set), object : ClickThrottle.OnViewClickListener {
            override fun onViewClick() {
                if (settingInProgress || !findViewCached<LinearLayout>(R.id.ll_back).isEnabled) {
                    return
                }
                settingInProgress = false
                // On Android 11+ the check is all-files access; code 1002 lets onActivityResult
                // resume setWallpaper after the user returns from settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    requestStoragePermission(1002) {
                        setWallpaper()
                    }
                } else if (hasPermissions(*getStoragePermissions())) {
                    setWallpaper()
                } else {
                    // Before Android 11 an explanatory dialog is shown first, and the runtime
                    // request only starts once it is dismissed; a denial opens PermissionDeniedDialog
                    // instead of setting.
                    val customAlertDialog = PermissionDialog(this@SetWallpaperActivity, 0)
                    customAlertDialog.setOnDismissListener(object : DismissCallback {
                        @SuppressLint("CheckResult")
                        override fun onDismiss() {
                            RxPermissions(this@SetWallpaperActivity)
                                .requestEachCombined(*getStoragePermissions())
                                .subscribe { permission ->
                                    if (permission.granted) {
                                        setWallpaper()
                                    } else {
                                        PermissionDeniedDialog(this@SetWallpaperActivity).show()
                                    }
                                }
                        }

                    })
                    customAlertDialog.show()
                }
            }
        })
        // Hides the download button when the image already exists locally, because setWallpaper
        // works only from the local file.
        updateDownloadVisibility()
    }

    override fun loadData() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the settings screen for a download: the download starts only if all-files
        // access is now held, otherwise a toast is shown.
        if (requestCode == 1001) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                ToastUtils.showToast("无法使用文件权限")
            } else {
                downloadWallpaper()
            }
        }
        // The same check for the set flow, which resumes setWallpaper.
        if (requestCode == 1002) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                ToastUtils.showToast("无法使用文件权限")
            } else {
                setWallpaper()
            }
        }
    }

    /**
     * Reuses one dialog instance, so repeated sets do not stack dialogs.
     */
    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
            loadingDialog?.show()
        } else {
            loadingDialog?.show()
        }
    }

    private fun updateDownloadVisibility() {
        if (CallShowFiles.fileExists(imagePath)) {
            findViewCached<LinearLayout>(R.id.ll_tv_download).visibility = View.GONE
        } else {
            findViewCached<LinearLayout>(R.id.ll_tv_download).visibility = View.VISIBLE
        }
    }

    /**
     * Works only on an already downloaded file; otherwise a toast asks the user to download first.
     * ll_back is disabled before the thread starts, so back and both buttons stay blocked until
     * onEvent enables it again.
     */
    private fun setWallpaper() {
        if (CallShowFiles.fileExists(imagePath)) {
            val wallpaperManager: WallpaperManager = WallpaperManager.getInstance(this)
            findViewCached<LinearLayout>(R.id.ll_back).isEnabled = false
            showLoadingDialog()
            // The decode and setBitmap run off the main thread; the outcome returns through
            // EventBus because this thread cannot touch views.
            Thread(Runnable {
                try {
                    // Any exception thrown while decoding or setting reaches the catch and becomes
                    // "to_error".
                    wallpaperManager.setBitmap(BitmapFactory.decodeFile(CallShowFiles.getImagePath(imagePath)))
                    EventBus.getDefault().post(MessageEvent.getInstance("to_finish"))
                } catch (e: Exception) {
                    EventBus.getDefault().post(MessageEvent.getInstance("to_error"))
                }
            }).start()
        } else {
            ToastUtils.showToast("请下载后再来设置哦")
        }
    }

    @SuppressLint("CheckResult")
    private fun startDownload() {
        // Connectivity is checked before any permission prompt, so an offline tap shows only the
        // toast.
        if (!NetworkChecker.isConnected()) {
            Toast.makeText(this, "网络连接异常！", Toast.LENGTH_LONG).show()
            return
        }
        // The same version split as the set flow, with request code 1001 to resume
        // downloadWallpaper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requestStoragePermission(1001) {
                downloadWallpaper()
            }
        } else if (hasPermissions(*getStoragePermissions())) {
            downloadWallpaper()
        } else {
            // Before Android 11 an explanatory dialog comes first and the runtime request runs on
            // its dismissal; a denial shows PermissionDeniedDialog.
            val customAlertDialog = PermissionDialog(this, 0)
            customAlertDialog.setOnDismissListener(object : DismissCallback {
                @SuppressLint("CheckResult")
                override fun onDismiss() {
                    RxPermissions(this@SetWallpaperActivity)
                        .requestEachCombined(*getStoragePermissions())
                        .subscribe { permission ->
                            if (permission.granted) {
                                downloadWallpaper()
                            } else {
                                PermissionDeniedDialog(this@SetWallpaperActivity).show()
                            }
                        }
                }

            })
            customAlertDialog.show()
        }
    }

    // On Android 11+ asks for all-files access first; otherwise runs onGranted right away.
    fun requestStoragePermission(requestCode: Int, onGranted: (() -> Unit)?) {
        // On Android 11+ without all-files access, an explanatory dialog comes first and its
        // dismissal opens the system settings screen under requestCode; onGranted is not called in
        // that branch, and onActivityResult continues the flow. Otherwise onGranted, if non-null,
        // runs right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            val customAlertDialog = PermissionDialog(this, 0)
            customAlertDialog.setOnDismissListener(object : DismissCallback {
                @SuppressLint("CheckResult")
                override fun onDismiss() {
                    val intent = Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION")
                    startActivityForResult(intent, requestCode)
                }
            })
            customAlertDialog.show()
        } else if (onGranted != null) {
            onGranted()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        // Runs on the main thread (ThreadMode.MAIN), so views can be changed here; both outcomes
        // enable ll_back again and close the loading dialog.
        if (event.message == "to_finish") {
      findViewCached<LinearLayout>(R.id.ll_back).isEnabled = true
            dismissLoadingDialog()
            ToastUtils.showToast("设置成功")
            // Only a successful set closes the screen; after "to_error" the user stays and can
            // retry.
            finish()
        } else if (event.message == "to_error") {
      findViewCached<LinearLayout>(R.id.ll_back).isEnabled = true
            dismissLoadingDialog()
            ToastUtils.showToast("设置失败")
        }
    }

    fun dismissLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the register call in initViews.
        EventBus.getDefault().unregister(this)
    }

    private fun downloadWallpaper() {
        // An existing local copy only shows a toast, and no download starts.
        if (CallShowFiles.fileExists(imagePath)) {
            ToastUtils.showToast("已下载")
            return
        }
        // Every callback that changes views does so through runOnUiThread, so the download
        // callbacks can arrive off the main thread.
        CallShowFiles.loadImage(imagePath, object : DownloadCallback {
            override fun onStart(imageInfo: ImageInfo?) {
                Log.d("download onStart")
                runOnUiThread(Runnable {
                    // Blocks back and the buttons and shows the progress panel for the length of
                    // the download.
                    findViewCached<LinearLayout>(R.id.ll_back).isEnabled = false
                    findViewCached<LinearLayout>(R.id.ll_download).visibility = View.VISIBLE
                })
            }

            override fun onCompleted(imageInfo: ImageInfo?) {
                Log.d("download onCompleted")
                runOnUiThread(Runnable {
                    // Enables back again and hides the progress panel.
                    findViewCached<LinearLayout>(R.id.ll_back).isEnabled = true
                    findViewCached<LinearLayout>(R.id.ll_download).visibility = View.GONE
                    // The media-scan broadcast registers the saved file so that media apps can
                    // list it.
                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    val fileUri = Uri.fromFile(File(CallShowFiles.getImagePath(imagePath)))
                    intent.data = fileUri
                    sendBroadcast(intent)
                    ToastUtils.showToast("保存成功")
                    // The file now exists, so the download button hides.
                    updateDownloadVisibility()
                })
            }

            override fun onPrepare(imageInfo: ImageInfo?) {
                Log.d("download onPrepare")
            }

            override fun onPause(imageInfo: ImageInfo?) {
                Log.d("download onPause")
                runOnUiThread(Runnable {
                    // A paused download frees back and hides progress, the same as error and
                    // cancel.
                    findViewCached<LinearLayout>(R.id.ll_back).isEnabled = true
                    findViewCached<LinearLayout>(R.id.ll_download).visibility = View.GONE
                })
            }

            override fun onError(imageInfo: ImageInfo?, errorCode: Int) {
                Log.d("download onError")
                runOnUiThread(Runnable {
                    // The network toast appears only when the error happens while offline.
                    if (!NetworkChecker.isConnected()) {
                        Toast.makeText(this@SetWallpaperActivity, "网络连接异常！", Toast.LENGTH_LONG)
                            .show()
                    }
                    findViewCached<LinearLayout>(R.id.ll_back).isEnabled = true
                    findViewCached<LinearLayout>(R.id.ll_download).visibility = View.GONE
                })
            }

            override fun onDownloading(imageInfo: ImageInfo?) {
                Log.d("download onDownloading")
                runOnUiThread(Runnable {
                    // Kept disabled on every progress update.
                    findViewCached<LinearLayout>(R.id.ll_back).isEnabled = false
                    // The percent is truncated: 42.7 becomes 42 and shows "42%"; a null imageInfo
                    // gives the text "null%".
                    findViewCached<TextView>(R.id.tv_load_percent).text =
                        imageInfo?.percent()?.toInt().toString() + "%"
                })
            }

            override fun onAlreadyDownload() {
                Log.d("download onAlreadyDownload")
            }

            override fun onCancel(imageInfo: ImageInfo?) {
                Log.d("download onCancel")
                runOnUiThread(Runnable {
                    // A cancelled download enables back again and hides the progress panel, like
                    // pause and error.
                    findViewCached<LinearLayout>(R.id.ll_back).isEnabled = true
                    findViewCached<LinearLayout>(R.id.ll_download).visibility = View.GONE
                })
            }

        })
    }

  /**
   * Caches each looked-up view by id, so every id goes through findViewById only until it first
   * returns a view.
   */
  private val viewCache = mutableMapOf<Int, android.view.View>()
  fun <T : android.view.View> findViewCached(id: Int): T {
    val cached = viewCache[id]
    if (cached != null) {
      @Suppress("UNCHECKED_CAST")
      return cached as T
    }

    val view = findViewById<T>(id)
    // Null results are not cached, so a later call for the same id searches again.
    if (view != null) viewCache[id] = view
    return view
  }

}
