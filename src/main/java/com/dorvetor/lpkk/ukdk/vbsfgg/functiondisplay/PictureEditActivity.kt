/*
 * Shows the picked picture at once, then compresses it, sends the compressed file to EffectRequest
 * and swaps in the picture that comes back. Compression and the request answer off the main
 * thread, so every outcome reaches showResult through runOnUiThread. showResult closes the
 * progress dialog first, shows CancelDialog on failure, and on success stores resultPath for save.
 */
package com.dorvetor.lpkk.ukdk.vbsfgg.functiondisplay

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dorvetor.lpkk.ukdk.base.BaseActivity
import com.feature.effect.core.request.EffectResultCallback
import com.feature.effect.core.request.EffectRequest
import app.ui.common.common.dialog.dialog.CancelDialog
import app.ui.common.common.dialog.dialog.EffectProgressDialog
import com.utility.core.helper.FilePathHelper
import com.utility.core.helper.ImageUtils
import common.core.lib.util.ToastUtils
import com.ys.memo.kiharu.R
import compressor.image.core.CompressCallback
import compressor.image.core.ImageCompressor
import java.io.File

/**
 * Sends the picked picture (extras "type", "imageUri" and, for the age feature, "target_age") to
 * the effect service, shows the picture that comes back and saves it to the gallery.
 */
open class PictureEditActivity : BaseActivity() {
    /**
     * Null until a successful result arrives; save reads it.
     */
    private var resultPath: String? = null
    /**
     * Shown when loading starts and dismissed by showResult on success, failure or compression
     * error.
     */
    private var progressDialog: EffectProgressDialog? = null

    override fun getLayoutId() = R.layout.activity_picture_edit

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_save).setOnClickListener { save() }
    }

    override fun loadData() {
        val imageUri = intent.getStringExtra("imageUri")
        Glide.with(this).load(imageUri).into(findViewById<ImageView>(R.id.iv_result))
        progressDialog = EffectProgressDialog(this).also { it.show() }
        // The compressed file, not the original picture, is what gets sent to the effect service.
        ImageCompressor.create(this, ImageUtils.getImageFile(imageUri)).setMode(4).execute(object : CompressCallback {
            override fun onSuccess(file: File?) {
                EffectRequest().start(
                    intent.getIntExtra("type", 1), FilePathHelper.toPath(file), "", "",
                    intent.getIntExtra("target_age", -1), "", object : EffectResultCallback {
                        override fun onSuccess(path: String) = runOnUiThread { showResult(path) }

                        override fun onFailure() = runOnUiThread { showResult(null) }
                    })
            }

            override fun onCancel() = Unit

            override fun onError(e: Throwable) = runOnUiThread { showResult(null) }
        })
    }

    // A null path tells of a failure.
    private fun showResult(path: String?) {
        progressDialog?.dismiss()
        if (path == null) {
            CancelDialog(this).show()
            return
        }
        resultPath = path
        Glide.with(this).load(path).into(findViewById<ImageView>(R.id.iv_result))
    }

    private fun save() {
        // Decodes the result file and writes it out as a new image. A null path from
        // saveBitmapToFile means the write failed, so the screen stays open with a toast;
        // otherwise it closes after "保存完成".
        val path = ImageUtils.saveBitmapToFile(ImageUtils.decodeFile(ImageUtils.fileOf(resultPath)), this)
        if (path == null) {
            ToastUtils.show("图像合成失败，请重新合成")
            return
        }
        ToastUtils.show("保存完成")
        finish()
    }
}
