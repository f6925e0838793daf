/*
 * Runs a CameraX capture screen that previews the front or back camera, takes one photo,
 * post-processes it and returns its path to the caller. initViews wires the controls and posts
 * startCamera until the preview has a display; startCamera binds preview, capture and analysis use
 * cases to the activity lifecycle, and displayListener keeps the capture rotation in step. A
 * shutter tap goes through requestCameraPermission to takePhoto, whose saved callback hops to the
 * UI thread and passes the file to saveCapturedImage, which may mirror or rotate it, may register
 * it with MediaStore, sets RESULT_OK and finishes. The single-thread cameraExecutor and the
 * EventBus registration live from initViews to onDestroy.
 */
package com.dorvetor.lpkk.ukdk.vbsfgg.gallery

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.common.base.utils.BitmapUtils
import common.utils.lib.core.ClickThrottle
import com.common.base.utils.CornerTransform
import com.common.base.utils.FileUtils
import app.data.core.core.core.PrefsStore

import app.dialog.PermissionDeniedDialog
import app.dialog.PermissionDialog
import com.dorvetor.lpkk.ukdk.base.BaseActivity
import shell.feature.base.util.PermissionUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.ys.memo.kiharu.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ComicCameraActivity : BaseActivity() {

    /**
     * Set in onImageSaved, then read by Glide for the on-screen result and by saveCapturedImage to
     * resolve the file path.
     */
    var savedUri: Uri? = null
    private lateinit var cameraExecutor: ExecutorService
    private var cameraProvider: ProcessCameraProvider? = null

    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private var isTakePhoto = false
    /**
     * Compared by identity with the DEFAULT_* constants in switchCamera, takePhoto and
     * saveCapturedImage, so it must only ever hold one of those two selectors.
     */
    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

    /**
     * Stays -1 until the posted block in initViews stores the preview's display id, so
     * displayListener ignores every display change before then.
     */
    private var displayId: Int = -1

    /**
     * The observer fires on every assignment, even of the same value, and redraws the icon: 1
     * (FLASH_MODE_ON) shows the on icon, anything else the off icon. The initial 2 does not
     * trigger the observer, which is why initViews assigns it once more.
     */
    private var flashMode by Delegates.observable(2) { property, oldValue, newValue ->
        findViewById<ImageView>(R.id.iv_light).setImageResource(
            if (newValue == 1)
                R.mipmap.ic_flash_on else R.mipmap.ic_flash_off
        )
    }

    val displayManager: DisplayManager by lazy { getSystemService(DISPLAY_SERVICE) as DisplayManager }

    /**
     * Filled by getImagePaths; only the first entry is used, as the gallery thumbnail.
     */
    private val photoPaths: MutableList<String> = ArrayList()

    /**
     * Folder that takePhoto writes into; it is created on demand before each capture.
     */
    val photoDir: String by lazy {
        FileUtils.getBaseDir().path + "/" + resources.getString(com.umeng.umzid.R.string.app_name)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_comic_camera
    }

    override fun initViews(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // The gallery is read only when read access is already granted; otherwise photoPaths stays
        // empty and no thumbnail is loaded.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            getImagePaths(this)
        }
        isTakePhoto = intent.getBooleanExtra("isTake", false)
        intent.getIntExtra("type", 1)

        // The stored counter grows by one per launch until it reaches 10, then stays there: a
        // stored 9 becomes 10, and later launches read 10 and write nothing.
        val count = PrefsStore.getInstance()
            .get("comera_dialog_count", 0) as Int
        if (count < 10) {
            PrefsStore.getInstance()
                .put("comera_dialog_count", count + 1)
        }

        // Must exist before startCamera installs the analyzer and before takePhoto runs its
        // callback; onDestroy shuts it down.
        cameraExecutor = Executors.newSingleThreadExecutor()

        displayManager.registerDisplayListener(displayListener, null)

        // Assigning here fires the observer so the flash icon matches the off state from the
        // start.
        flashMode = ImageCapture.FLASH_MODE_OFF

        // post defers the work until the view is attached, when display is available; displayId is
        // stored before startCamera so displayListener can match it.
        findViewById<PreviewView>(R.id.previewView).post {
            findViewById<PreviewView>(R.id.previewView).display.displayId
            displayId = findViewById<PreviewView>(R.id.previewView).display.displayId
            startCamera()
        }
        if (photoPaths.size > 0) {
            val path = photoPaths[0]
            val options =
                CornerTransform(
                    this,
                    dpToPx(this, 10)
                )
            options.setExceptCorner(false, false, false, false)
            Glide.with(this)
                .load(path)
                .transform(options)
                .into(findViewById<ImageView>(R.id.iv_gallery))
        }
        findViewById<ImageView>(R.id.iv_light).setOnClickListener {
            PermissionUtils.runWithPermission(this) {
                if (flashMode == ImageCapture.FLASH_MODE_OFF) {
                    flashMode = ImageCapture.FLASH_MODE_ON
                } else {
                    flashMode = ImageCapture.FLASH_MODE_OFF
                }
                // The capture use case copies flashMode only when startCamera builds it, so a
                // toggle must also be pushed to the live instance; before binding this is null and
                // only the icon changes.
                imageCapture?.flashMode = flashMode
            }
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }
        // Back to the picker's gallery.
        findViewById<ImageView>(R.id.iv_gallery).setOnClickListener {
            finish()
        }
        // Switching rebuilds and rebinds every use case through startCamera with the other
        // selector.
        ClickThrottle.setOnClick(findViewById<ImageView>(R.id.tv_switch_camera), object : ClickThrottle.OnClickCallback {
            override fun onClick() {
                PermissionUtils.runWithPermission(this@ComicCameraActivity) {
                    switchCamera()
                }
            }
        })
        ClickThrottle.setOnClick(findViewById<ImageView>(R.id.iv_take_picture), object : ClickThrottle.OnClickCallback {
            override fun onClick() {
                requestCameraPermission()
            }
        })
    }

    override fun loadData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
        displayManager.unregisterDisplayListener(displayListener)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; only the "111" message acts, closing the screen unless it is
     * already finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(fromMsg: String) {
        when (fromMsg) {
            "111" -> if (!isFinishing) {
                finish()
            }
        }
    }

    /**
     * 保存拍照得到的图片并返回图片路径
     */
    private fun saveCapturedImage(uri: Uri?) {
        val path = FileUtils.getPathFromUri(this, uri)
        //对拍摄的图片做水平镜像
        if (Build.MANUFACTURER.uppercase() == "OPPO" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //这些机型不做镜像处理
        } else if (Build.MANUFACTURER.uppercase() == "VIVO" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //这些机型不做镜像处理
        } else if (Build.MANUFACTURER.uppercase() == "XIAOMI" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On this manufacturer at Android Q or later, back-camera photos are rotated by the
            // stored picture degree and then mirrored, while front-camera photos are left as
            // CameraX wrote them.
            val bitmap = BitmapFactory.decodeFile(path)
            if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                val degree = BitmapUtils.readPictureDegree(path)
                // 按照拍摄角度旋转bitmap
                val rotateBitmap = if (degree != 0) {
                    BitmapUtils.rotateBitmap(bitmap, degree)
                } else {
                    bitmap
                }
                val m = Matrix()
                m.postScale(-1f, 1f)
                val mirrorBitmap =
                    Bitmap.createBitmap(rotateBitmap, 0, 0, rotateBitmap.width, rotateBitmap.height, m, true)
                // The processed bitmap overwrites the captured file at the same path, so the
                // returned path now points at the edited image.
                val file = File(path)
                if (!file.exists()) {
                    file.mkdirs()
                }
                try {
                    FileOutputStream(file).use { fos ->
                        if (!mirrorBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) throw IOException("compress failed")
                        fos.flush()
                    }
                } catch (e: Exception) {
                    // A failed write leaves no usable photo, so the screen closes without a result.
                    finish()
                    return
                }
            }
        } else if (cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {
            // On every other device, and on the first two manufacturers below Q, only front-camera
            // photos are mirrored; back-camera photos stay untouched.
            val bitmap = BitmapFactory.decodeFile(path)
            val m = Matrix()
            m.postScale(-1f, 1f)
            val mirrorBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
            val file = File(path)
            if (!file.exists()) {
                file.mkdirs()
            }
            try {
                FileOutputStream(file).use { fos ->
                    if (!mirrorBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) throw IOException("compress failed")
                    fos.flush()
                }
            } catch (e: Exception) {
                finish()
                return
            }
        }

        // isTakePhoto comes from the "isTake" intent extra read in initViews.
        if (isTakePhoto) {
            if (Build.MANUFACTURER.uppercase() != "OPPO" || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (Build.MANUFACTURER.uppercase() != "XIAOMI" || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Registers the file with MediaStore by path; failures are swallowed so the
                    // result is still returned.
                    val values = ContentValues()
                    // 文件路径
                    values.put(MediaStore.Images.Media.DATA, path)
                    // 文件格式
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    try {
                        this.contentResolver.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values
                        )
                    } catch (e: Exception) {
                    }
                }
            }
            //通知图库更新
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$path")))
            // Both branches return the same extra: a file path string under "imageUri", not a Uri.
            setResult(
                Activity.RESULT_OK,
                Intent().putExtra("imageUri", path)
            )
        } else {
            setResult(
                Activity.RESULT_OK,
                Intent().putExtra("imageUri", path))
        }
        // Finishing right after setResult delivers the path to the caller; the error branches
        // above finish without setting a result.
        finish()
    }

    /**
     * 切换前后摄像头
     */
    fun switchCamera() {
        cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }
        startCamera()
    }

    /**
     * 启动相机
     */
    @SuppressLint("UnsafeOptInUsageError")
    fun startCamera() {
        // The provider arrives as a future; the listener runs on the main executor, so view access
        // and binding below happen on the UI thread.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        cameraProviderFuture.addListener({
            try {
                cameraProvider = cameraProviderFuture.get()
            } catch (e: InterruptedException) {
                Toast.makeText(this, "Error starting camera", Toast.LENGTH_SHORT).show()
                return@addListener
            } catch (e: ExecutionException) {
                Toast.makeText(this, "Error starting camera", Toast.LENGTH_SHORT).show()
                return@addListener
            }
            val metrics = DisplayMetrics().also { findViewById<PreviewView>(R.id.previewView).display.getRealMetrics(it) }
            val screenAspectRatio = aspectRatio(metrics.widthPixels, metrics.heightPixels)

            val rotation = findViewById<PreviewView>(R.id.previewView).display.rotation
            val cameraProvider = cameraProvider
                ?: throw IllegalStateException("Camera initialization failed.")

            // Preview, capture and analysis all request 1080x1920 and the current display
            // rotation, so their outputs share one orientation.
            preview = Preview.Builder()
                .setTargetRotation(rotation)
                .setTargetResolution(Size(1080, 1920))
                .build()

            // Reads the current flashMode once; later toggles are applied directly in the flash
            // click handler.
            imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setFlashMode(flashMode)
                .setTargetRotation(rotation)
                .setTargetResolution(Size(1080, 1920))
                .build()

            val imageAnalysis = ImageAnalysis.Builder()
                .setTargetResolution(Size(1080, 1920))
                .setTargetRotation(rotation)
                .build()
            // 分析器只读取每帧的旋转角度
            imageAnalysis.setAnalyzer(cameraExecutor) { image ->
                image.imageInfo.rotationDegrees
            }
            // 重新绑定用例前先解绑
            cameraProvider.unbindAll()
            // A binding failure is only logged, leaving the preview blank and imageCapture
            // unbound, so shutter taps then take no effective photo.
            try {
                // 绑定用例至相机
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture, imageAnalysis)
                // The surface provider is attached after binding so the preview starts streaming
                // to the bound camera.
                preview?.setSurfaceProvider(findViewById<PreviewView>(R.id.previewView).surfaceProvider)
            } catch (e: Exception) {
                Log.e("ComicCameraActivity", "Failed to bind use cases", e)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}
        override fun onDisplayRemoved(displayId: Int) {}
        // Only the display recorded in displayId counts; its new rotation goes to the capture use
        // case so saved photos match the device orientation.
        override fun onDisplayChanged(id: Int) {
            // 旋转时更新拍照用例的旋转角度
            findViewById<PreviewView>(R.id.previewView)?.also { view ->
                if (id == displayId) {
                    Log.d("ComicCameraActivity", "Rotation changed: ${view.display.rotation}")
                    imageCapture?.targetRotation = view.display.rotation
                }
            }
        }
    }

    private fun takePhoto() {
        // Returns silently when startCamera has not yet built the capture use case.
        val imageCapture = imageCapture ?: return
        val metadata = ImageCapture.Metadata()
        // The stored "camera_mirror" flag is inverted into the metadata: with nothing stored, the
        // back camera gets isReversedHorizontal false and the front camera gets true.
        if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            metadata.isReversedHorizontal =
                !PrefsStore.getInstance().getBoolean("camera_mirror", true)
        } else {
            metadata.isReversedHorizontal =
                !PrefsStore.getInstance().getBoolean("camera_mirror", false)
        }
        if (!File(photoDir).exists()) {
            File(photoDir).mkdirs()
        }
        // Names the file after the current time in milliseconds, so each capture lands in a new
        // .png file.
        val file = File(photoDir, System.currentTimeMillis().toString() + ".png")

        val outputFileOptions = ImageCapture.OutputFileOptions.Builder(file)
            .setMetadata(metadata)
            .build()

        imageCapture.takePicture(outputFileOptions, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
            // When CameraX reports no saved Uri, the code falls back to the Uri of the target
            // file.
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                // 获取拍照保存的URI
                if (outputFileResults.savedUri == null) {
                    savedUri = Uri.fromFile(file)
                } else {
                    savedUri = outputFileResults.savedUri
                }
                // The callback runs on cameraExecutor, so view changes hop to the UI thread;
                // saveCapturedImage also runs there, decoding and rewriting the bitmap on the main
                // thread.
                runOnUiThread {
                    findViewById<PreviewView>(R.id.previewView).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_take_picture).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_take_image_show).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_setting_take_camera).visibility = View.GONE
                    Glide.with(this@ComicCameraActivity)
                        .load(savedUri)
                        .into(findViewById<ImageView>(R.id.iv_take_image_show))
                    saveCapturedImage(savedUri)
                }
            }

            // Errors are only logged; the preview stays up and the user can press the shutter
            // again.
            override fun onError(exception: ImageCaptureException) {
                Log.e("ComicCameraActivity", "Photo capture failed: ${exception.message}")
                exception.printStackTrace()
            }
        })
    }

    /**
     * 申请存储权限后拍照
     */
    @SuppressLint("CheckResult")
    private fun requestCameraPermission() {
        // Checks the storage permissions from PermissionUtils; when they are missing, the
        // explanation dialog asks first, and only a combined grant leads to takePhoto.
        if (PermissionUtils.hasPermissions(
                *PermissionUtils.getStoragePermissions()
            )) {
            takePhoto()
        } else {
            val dialog = PermissionDialog(this, 0)
            dialog.setOnConfirmListener(object : PermissionDialog.OnConfirmListener {
                @SuppressLint("CheckResult")
                override fun onConfirm() {
                    RxPermissions(this@ComicCameraActivity)
                        .requestEachCombined(*PermissionUtils.getStoragePermissions())
                        .subscribe { permission ->
                            if (permission.granted) {
                                takePhoto()
                            } else {
                                PermissionDeniedDialog(this@ComicCameraActivity).show()
                            }
                        }
                }
            })
            dialog.show()
        }
    }

    /**
     * 读取媒体库中存在的图片路径，倒序存入列表
     */
    fun getImagePaths(context: Context): List<String>? {
        // Clears before refilling, so repeated calls never duplicate entries.
        photoPaths.clear()
        val list = ArrayList<String>()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentResolver = context.contentResolver
        val cursor = contentResolver.query(uri, null, null, null, null)
        if (cursor != null && cursor.count > 0) {
            while (cursor.moveToNext()) {
                val index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val path = cursor.getString(index)
                // The extension is the text after the last dot, lowercased: "/x/IMG.JPG" gives
                // "jpg". A path without a dot yields the whole lowercased path, which matches none
                // of the four extensions.
                val extension = path.substring(path.lastIndexOf(".") + 1, path.length).lowercase()
                if ((extension == "jpg" || extension == "png" || extension == "jpeg" || extension == "bmp")
                    && File(path).exists()
                ) {
                    list.add(path)
                }
            }
            // Stored in reverse of the cursor's order, so photoPaths[0] is the last matching row
            // the query returned.
            for (path in list.reversed()) {
                photoPaths.add(path)
            }
            cursor.close()
            return photoPaths
        }
        // A null cursor or one with no rows returns null and leaves photoPaths empty.
        cursor?.close()
        return null
    }

    fun dpToPx(context: Context, dp: Int): Float {
        val density = context.resources.displayMetrics.density
        // Adds 0.5 to round when converted to an integer: 10 dp at density 3.0 gives 30.5.
        return dp * density + 0.5f
    }

    fun aspectRatio(width: Int, height: Int): Int {
        // Takes long side over short side and picks the nearer standard ratio: 1080x2340 gives
        // about 2.17, which is 0.39 from 16:9 and 0.83 from 4:3, so RATIO_16_9.
        val previewRatio = Math.max(width, height).toDouble() / Math.min(width, height)
        return if (Math.abs(previewRatio - 4.0 / 3.0) <= Math.abs(previewRatio - 16.0 / 9.0)
        ) {
            AspectRatio.RATIO_4_3
        } else AspectRatio.RATIO_16_9
    }
}
