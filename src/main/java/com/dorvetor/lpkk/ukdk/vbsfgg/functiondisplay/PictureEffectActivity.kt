/*
 * Lets the user preview an image passed in by intent, turn it into one of seven generated effects,
 * and save either the original or the chosen effect. A tap on an option sets selectedIndex and
 * calls applyEffect. applyEffect either shows a bitmap already generated for that option or calls
 * generateEffect, which compresses the source, sends it to EffectRequest, and hands the returned
 * path to setEffectPath to decode, keep and display. selectedIndex is the state every step reads,
 * including saveImage, which writes the original or the kept bitmap to a file. The progress dialog
 * opens before generation and showLoading closes it on success, failure or error.
 */
package com.dorvetor.lpkk.ukdk.vbsfgg.functiondisplay

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import shell.feature.base.util.dismissAndCallback
import shell.feature.base.util.runCallback
import com.feature.effect.core.request.EffectResultCallback
import com.feature.effect.core.request.EffectRequest
import app.ui.common.common.dialog.dialog.CancelDialog
import app.ui.common.common.dialog.dialog.EffectProgressDialog
import com.dorvetor.lpkk.ukdk.base.BaseActivity
import com.utility.core.helper.DataCache
import com.utility.core.helper.FilePathHelper
import com.utility.core.helper.ImageUtils
import common.utils.lib.core.ClickThrottle
import common.core.lib.util.ToastUtils
import common.screen.util.StatusBarHelper
import com.ys.memo.kiharu.R
import compressor.image.core.CompressCallback
import compressor.image.core.ImageCompressor
import java.io.File

class PictureEffectActivity : BaseActivity() {
    /**
     * Read from the "type" intent extra, defaulting to 1, and passed unchanged as the first
     * argument of EffectRequest.start.
     */
    private var type: Int = 1
    /**
     * Source image from the intent; it is used for both previews, as compression input, and for
     * saving when option 0 is selected.
     */
    private var imageUri: String? = null
    /**
     * 0 means the untouched original and 1..7 the effects; saveImage, applyEffect, setEffectPath
     * and updateSelectionViews all branch on it.
     */
    private var selectedIndex = 0

    // Generated results, one per effect (selectedIndex 1..7)
    private var pixarBitmap: Bitmap? = null
    /**
     * Each of these fields stays null until setEffectPath stores a decoded result, so a null value
     * is what makes applyEffect start generation again.
     */
    private var cartoon3dBitmap: Bitmap? = null
    private var angelBitmap: Bitmap? = null
    private var demonBitmap: Bitmap? = null
    private var amCartoonBitmap: Bitmap? = null
    private var bopuBitmap: Bitmap? = null
    private var ukiyoeBitmap: Bitmap? = null

    /**
     * Created lazily by showProgressDialog and only dismissed, never cleared, so the same instance
     * is shown again on later requests.
     */
    private var progressDialog: EffectProgressDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_picture_effect

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarHelper.bind(this, findViewById<RelativeLayout>(R.id.rl_picture_bbfx_all))

        intent?.let {
            type = it.getIntExtra("type", 1)
            imageUri = it.getStringExtra("imageUri")
        }

        // The main preview starts with the original; the second view holds a thumbnail of the
        // original for option 0, with a placeholder while it loads.
        Glide.with(this).load(imageUri).into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
        Glide.with(this).load(imageUri).placeholder(R.mipmap.img_placeholder).into(findViewById<ImageView>(R.id.iv_picture_rxtx_yuantu))

        // Starts with the original selected so exactly one selection marker is visible.
        selectedIndex = 0
        updateSelectionViews()

        ClickThrottle.bindClick(findViewById<TextView>(R.id.tv_picture_bbfx_save), object : ClickThrottle.ClickCallback {
            override fun onClick() {
                runCallback { saveImage() }
            }
        })

        // Each option handler writes its index before applyEffect, because applyEffect and
        // everything after it read selectedIndex rather than taking a parameter.
        ClickThrottle.bindClick(findViewById<RelativeLayout>(R.id.rl_picture_rxtx_yuantu), object : ClickThrottle.ClickCallback {
            override fun onClick() {
                dismissAndCallback { selectedIndex = 0; applyEffect() }
            }
        })
        ClickThrottle.bindClick(findViewById<RelativeLayout>(R.id.rl_picture_rxtx_prs), object : ClickThrottle.ClickCallback {
            override fun onClick() {
                dismissAndCallback { selectedIndex = 1; applyEffect() }
            }
        })
        ClickThrottle.bindClick(findViewById<RelativeLayout>(R.id.rl_picture_rxtx_3dkt), object : ClickThrottle.ClickCallback {
            override fun onClick() {
                dismissAndCallback { selectedIndex = 2; applyEffect() }
            }
        })
        ClickThrottle.bindClick(findViewById<RelativeLayout>(R.id.rl_picture_rxtx_tianshi), object : ClickThrottle.ClickCallback {
            override fun onClick() {
                dismissAndCallback { selectedIndex = 3; applyEffect() }
            }
        })
        ClickThrottle.bindClick(findViewById<RelativeLayout>(R.id.rl_picture_rxtx_emo), object : ClickThrottle.ClickCallback {
            override fun onClick() {
                dismissAndCallback { selectedIndex = 4; applyEffect() }
            }
        })
        ClickThrottle.bindClick(findViewById<RelativeLayout>(R.id.rl_picture_rxtx_mmf), object : ClickThrottle.ClickCallback {
            override fun onClick() {
                dismissAndCallback { selectedIndex = 5; applyEffect() }
            }
        })
        ClickThrottle.bindClick(findViewById<RelativeLayout>(R.id.rl_picture_rxtx_bpf), object : ClickThrottle.ClickCallback {
            override fun onClick() {
                dismissAndCallback { selectedIndex = 6; applyEffect() }
            }
        })
        ClickThrottle.bindClick(findViewById<RelativeLayout>(R.id.rl_picture_rxtx_fsh), object : ClickThrottle.ClickCallback {
            override fun onClick() {
                dismissAndCallback { selectedIndex = 7; applyEffect() }
            }
        })

        // Closes without saving, so any generated bitmaps are dropped with the activity.
        findViewById<ImageView>(R.id.iv_picture_bbfx_close).setOnClickListener {
            finish()
        }
    }

    override fun loadData() = Unit

    /**
     * Serves cached results without a new request, for example selecting option 2 a second time
     * loads cartoon3dBitmap directly. Only a null field triggers generateEffect. refreshPreview
     * runs first so the markers match the new index before any load or generation.
     */
    private fun applyEffect() {
        refreshPreview()
        when (selectedIndex) {
            0 -> Glide.with(this).load(imageUri).into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            1 -> if (pixarBitmap == null) generateEffect() else Glide.with(this).load(pixarBitmap).into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            2 -> if (cartoon3dBitmap == null) generateEffect() else Glide.with(this).load(cartoon3dBitmap).into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            3 -> if (angelBitmap == null) generateEffect() else Glide.with(this).load(angelBitmap).into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            4 -> if (demonBitmap == null) generateEffect() else Glide.with(this).load(demonBitmap).into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            5 -> if (amCartoonBitmap == null) generateEffect() else Glide.with(this).load(amCartoonBitmap).into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            6 -> if (bopuBitmap == null) generateEffect() else Glide.with(this).load(bopuBitmap).into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            7 -> if (ukiyoeBitmap == null) generateEffect() else Glide.with(this).load(ukiyoeBitmap).into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
        }
    }

    /**
     * Null input, meaning no result exists for the selected effect, only shows a toast and keeps
     * the screen open.
     */
    private fun saveBitmap(bitmap: Bitmap?) {
        try {
            if (bitmap == null) {
                ToastUtils.show("图像合成失败，请重新合成")
                return
            }

            // A null path makes the path!! below throw, which the catch turns into the failure
            // toast.
            val path = ImageUtils.saveBitmapToFile(bitmap, this)
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATA, path)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/commic")
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$path")))

            // Newest saves go first. For example, a stored list ["a","b"] becomes [path,"a","b"],
            // and an empty list is replaced by a fresh one holding only path.
            var list: MutableList<String> = ArrayList()
            list = DataCache.getInstance().getDataList<String>("templates")
            if (list.size > 0) {
                list.add(0, path!!)
            } else {
                list = ArrayList()
                list.add(path!!)
            }
            DataCache.getInstance().putDataList("templates", list)
            ToastUtils.show("保存完成")
            // Closing happens only after the file, the scan broadcast and the list update have all
            // completed without an exception.
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show("保存失败")
        }
    }

    /**
     * Exactly one of the eight markers is visible for indices 0..7.
     */
    private fun updateSelectionViews() {
        findViewById<View>(R.id.view_select_0).visibility = if (selectedIndex == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_1).visibility = if (selectedIndex == 1) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_2).visibility = if (selectedIndex == 2) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_3).visibility = if (selectedIndex == 3) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_4).visibility = if (selectedIndex == 4) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_5).visibility = if (selectedIndex == 5) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_6).visibility = if (selectedIndex == 6) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_select_7).visibility = if (selectedIndex == 7) View.VISIBLE else View.GONE
    }

    /**
     * Option 0 re-encodes the original file. Unlike saveBitmap, this path has no try/catch, no
     * null check and no "templates" entry.
     */
    private fun saveImage() {
        when (selectedIndex) {
            0 -> {
                val path = ImageUtils.saveBitmapToFile(ImageUtils.decodeFile(ImageUtils.fileOf(imageUri)), this)
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$path")))
                ToastUtils.show("保存完成")
                finish()
            }
            1 -> saveBitmap(pixarBitmap)
            2 -> saveBitmap(cartoon3dBitmap)
            3 -> saveBitmap(angelBitmap)
            4 -> saveBitmap(demonBitmap)
            5 -> saveBitmap(amCartoonBitmap)
            6 -> saveBitmap(bopuBitmap)
            7 -> saveBitmap(ukiyoeBitmap)
        }
    }

    /**
     * Picks the field from selectedIndex at the time the callback runs, not from the index that
     * started the request. For index 0 nothing is stored or shown.
     */
    private fun setEffectPath(url: String) {
        when (selectedIndex) {
            1 -> {
                pixarBitmap = ImageUtils.decodeFile(FilePathHelper.resolve(url))
                Glide.with(this).load(pixarBitmap).into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            }
            2 -> {
                cartoon3dBitmap = ImageUtils.decodeFile(FilePathHelper.resolve(url))
                Glide.with(this).load(cartoon3dBitmap).into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            }
            3 -> {
                angelBitmap = ImageUtils.decodeFile(FilePathHelper.resolve(url))
                Glide.with(this).load(angelBitmap).into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            }
            4 -> {
                demonBitmap = ImageUtils.decodeFile(FilePathHelper.resolve(url))
                Glide.with(this).load(demonBitmap).into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            }
            5 -> {
                amCartoonBitmap = ImageUtils.decodeFile(FilePathHelper.resolve(url))
                Glide.with(this).load(amCartoonBitmap).into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            }
            6 -> {
                bopuBitmap = ImageUtils.decodeFile(FilePathHelper.resolve(url))
                Glide.with(this).load(bopuBitmap).into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            }
            7 -> {
                ukiyoeBitmap = ImageUtils.decodeFile(FilePathHelper.resolve(url))
                Glide.with(this).load(ukiyoeBitmap).into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
            }
        }
    }

    /**
     * Reuses one EffectProgressDialog instance, so repeated requests never stack several progress dialogs.
     */
    private fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = EffectProgressDialog(this).also { it.show() }
        } else {
            progressDialog?.show()
        }
    }

    /**
     * Runs only for indices 1..7; index 0 maps to an empty type, which closes the progress dialog
     * and returns without starting a task. The whole pipeline is two steps: ImageCompressor prepares a
     * file from the source image, then EffectRequest turns that file into the chosen effect.
     */
    private fun generateEffect() {
        // The dialog is shown before the index check, so the early return below must close it
        // through showLoading.
        showProgressDialog()
        val effectType = when (selectedIndex) {
            1 -> "pixar"
            2 -> "3d_cartoon"
            3 -> "angel"
            4 -> "demon"
            5 -> "amcartoon"
            6 -> "bopu_cartoon"
            7 -> "ukiyoe_cartoon"
            else -> ""
        }
        if (effectType.isEmpty()) {
            showLoading(false)
            return
        }

        // Compression runs first, and its output file, not the original, is what EffectRequest
        // receives.
        val task = ImageCompressor.create(this, ImageUtils.getImageFile(imageUri))
        task.setMode(4)
        task.execute(object : CompressCallback {
            override fun onSuccess(file: File?) {
                // The compressed file's absolute path is converted through FilePathHelper before
                // it is handed to the effect request.
                val cartoonPath = FilePathHelper.toPath(ImageUtils.fileOf(file?.absolutePath))
                // The returned path arrives off the UI thread, which is why both branches hop back
                // with runOnUiThread before touching views or dialogs.
                EffectRequest().start(type, cartoonPath, "", "", -1, effectType, object : EffectResultCallback {
                    override fun onSuccess(path: String) {
                        runOnUiThread {
                            // Passing true only dismisses the progress dialog; no CancelDialog is
                            // shown on this path.
                            showLoading(true)
                            // Decoding and display follow the dialog dismissal, so the new result
                            // appears with the progress dialog already gone.
                            setEffectPath(path)
                        }
                    }

                    override fun onFailure() {
                        // Passing false shows CancelDialog and then dismisses the progress
                        // dialog.
                        runOnUiThread { showLoading(false) }
                    }
                })
            }

            override fun onCancel() = Unit

            // An error ends the same way as onFailure. A cancel does nothing, so the progress
            // dialog stays open.
            override fun onError(e: Throwable) {
                runOnUiThread { showLoading(false) }
            }
        })
    }

    // Shows the failure dialog unless the effect succeeded, then hides the progress dialog
    private fun showLoading(loading: Boolean) {
        if (!loading) CancelDialog(this).show()
        // Dismisses only a dialog that is currently showing, so a repeat call after it is already
        // hidden does nothing.
        if (progressDialog?.isShowing == true) progressDialog?.dismiss()
    }

    /**
     * Shared first step of every option change: it syncs the markers, then loads into the main
     * preview before applyEffect loads the real content.
     */
    private fun refreshPreview() {
        updateSelectionViews()
        Glide.with(this).load("").into(findViewById<ImageView>(R.id.iv_picture_rxtx_picture))
    }
}
