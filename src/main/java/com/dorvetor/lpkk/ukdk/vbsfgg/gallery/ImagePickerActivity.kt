/*
 * Lets the user pick one image from device storage in a four-column grid, or take a new photo,
 * then passes the chosen path to an edit, preview or effect screen chosen by the integer `type`
 * from the launching intent. initViews builds the grid and fills `items` through queryLocalImages,
 * which reads the MediaStore behind a header item. Taps on grid children either start the camera
 * permission flow or set a single selection held in selectedPositions and selectedImages.
 * onActivityResult registers the camera's photo, schedules a rescan and marks position 1. loadData
 * wires the close and confirm buttons, and confirm only moves on once selectedImages holds a path.
 */
package com.dorvetor.lpkk.ukdk.vbsfgg.gallery

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import app.dialog.PermissionDeniedDialog
import app.dialog.PermissionDialog
import app.gallery.ui.main.picker.grid.GridImageAdapter
import com.common.gallery.ui.picker.adapter.ImageItem
import app.ui.common.common.dialog.dialog.AgeChoiceDialog
import shell.feature.base.util.getCameraPermissions
import shell.feature.base.util.hasPermissions
import shell.feature.base.util.runCallback
import shell.feature.base.util.showPermissionDialog
import common.utils.lib.core.ClickThrottle
import common.screen.util.StatusBarHelper
import common.core.lib.util.ToastUtils
import com.dorvetor.lpkk.ukdk.base.BaseActivity
import com.dorvetor.lpkk.ukdk.vbsfgg.functiondisplay.PictureEditActivity
import com.dorvetor.lpkk.ukdk.vbsfgg.functiondisplay.PictureEffectActivity
import com.dorvetor.lpkk.ukdk.vbsfgg.functiondisplay.PicturePreviewActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.ys.memo.kiharu.R
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Locale

class ImagePickerActivity : BaseActivity() {
    /**
     * Maps view ids to views found once by findViewCached; an id that resolves to null is not
     * stored, so it is looked up again on every call.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Request code passed when opening the camera screen and matched in onActivityResult, where
     * the parameter of the same name shadows it, hence this.requestCode there.
     */
    private val requestCode = 1

    /**
     * Set from the "isCameraToGallery" extra through setLoading; when true, the camera button and
     * the three direct navigation branches post the string event on the default EventBus.
     */
    private var notifyOnFinish = false
    /**
     * Defaults to 1 when the extra is absent; navigateByType has no branch for 1, so confirm then
     * does nothing beyond the empty check.
     */
    private var type = 1

    private var choiceDialog: AgeChoiceDialog? = null

    private var adapter: GridImageAdapter? = null
    /**
     * Backing list handed to the adapter by reference; queryLocalImages rebuilds it in place, so
     * the adapter sees new contents after a notify call.
     */
    private val items = ArrayList<ImageItem>()
    /**
     * The tap handler keeps at most one entry here, keyed by adapter position.
     */
    private var selectedPositions = mutableMapOf<Int, Boolean>()
    /**
     * Filled only by a camera result when type is 7.
     */
    private val secondPageImages = mutableListOf<String>()
    /**
     * navigateByType reads only index 0 of this list.
     */
    private val selectedImages = mutableListOf<String>()

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingTop(this, findViewCached<LinearLayout>(R.id.rl))
        StatusBarHelper.setTransparent(this)

        type = intent.getIntExtra("type", 1)
        intent.getStringExtra("again")

        setLoading(intent.getBooleanExtra("isCameraToGallery", false))
        val gridLayoutManager = GridLayoutManager(this, 4)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        findViewCached<RecyclerView>(R.id.rv).layoutManager = gridLayoutManager
        // With no item animator, notifyItemChanged and notifyDataSetChanged redraw rows without
        // change animations.
        findViewCached<RecyclerView>(R.id.rv).itemAnimator = null
        adapter = GridImageAdapter(this, items, type)

        findViewCached<RecyclerView>(R.id.rv).adapter = adapter

        // Runs after the adapter is attached, so the notifyDataSetChanged inside queryLocalImages
        // reaches it.
        refreshImages()

        // View type 2 spans three columns, every other type one
        adapter!!.setGridSpanSizeLookup(object : GridSpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, viewType: Int, position: Int): Int {
                return if (viewType == 1) {
                    1
                } else if (viewType == 2) {
                    3
                } else {
                    1
                }
            }
        })
        adapter!!.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            val item = baseQuickAdapter.data[position] as ImageItem
            when (view.id) {
                R.id.iv_bottom -> {
                    if (notifyOnFinish) {
                        EventBus.getDefault().post("111")
                    }
                    checkCameraPermission()
                }

                R.id.image -> {
                    // Tapping the already selected position clears the selection; tapping another
                    // clears the old one first. Tapping 3 and then 5 leaves {5=true} and only item
                    // 5's URL in selectedImages.
                    if (selectedPositions.containsKey(position)) {
                        selectedPositions.clear()
                        adapter!!.reload()
                        selectedImages.clear()
                        // Only the tapped row can change here, while selecting a new row must also
                        // redraw the old one, hence notifyDataSetChanged in the other branch.
                        baseQuickAdapter.notifyItemChanged(position)
                    } else {
                        selectedPositions.clear()
                        adapter!!.reload()
                        selectedImages.clear()
                        selectedPositions[position] = true
                        selectedImages.add(item.getUrl())
                        adapter!!.setSelected(position, true)
                        baseQuickAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful camera result that carries data is handled; anything else leaves the
        // selection unchanged.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null) {
            val uri = data.getStringExtra("imageUri")
            uri?.apply {
                // Register the photo in the media store, except on OPPO and Xiaomi devices from API 29 on
                if (Build.MANUFACTURER.uppercase(Locale.getDefault()) != "OPPO" || Build.VERSION.SDK_INT < 29) {
                    if (Build.MANUFACTURER.uppercase(Locale.getDefault()) != "XIAOMI" || Build.VERSION.SDK_INT < 29) {
                        try {
                            val modelContentValues = ContentValues()
                            // Inside apply, `this` is the path string, not the activity.
                            modelContentValues.put(MediaStore.MediaColumns.DATA, this)
                            modelContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                            // Any exception from the insert is swallowed, so a failure here still
                            // lets the broadcast and selection below run.
                            contentResolver!!.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, modelContentValues)
                        } catch (e: java.lang.Exception) {
                        }
                    }
                }

                // Asks the media scanner to index the new file so later MediaStore queries can
                // return it.
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + this)
                    )
                )

                // The no-argument Handler posts to the current thread's looper; the grid is
                // rebuilt a second later, after the selection below has been set.
                Handler().postDelayed({
                    refreshImages()
                }, 1000)

                adapter!!.reload()
                selectedPositions.clear()
                secondPageImages.clear()
                selectedImages.clear()

                // Position 1 is the first slot after the header item that queryLocalImages always
                // puts at 0.
                selectedPositions[1] = true

                // Type 7 records the path in secondPageImages with the adapter's second-selection
                // marker; every other type uses selectedImages.
                when (type) {
                    7 -> {
                        secondPageImages.add(this)
                        adapter!!.setSecondSelected(1, true)
                        findViewCached<TextView>(R.id.tv_sure).text = "下一步1/2"
                    }

                    else -> {
                        selectedImages.add(this)
                        adapter!!.setSelected(1, true)
                        findViewCached<TextView>(R.id.tv_sure).text = "下一步"
                    }
                }

                adapter?.notifyItemChanged(1)
            }
        }
    }

    /**
     * Returns the live list, so later clears and adds here are visible to the caller.
     */
    fun getSecondPageImages(): List<String> = secondPageImages

    fun getSelectedImages(): List<String> = selectedImages

    /**
     * Shows the permission prompt inside the container, then wires close and confirm.
     */
    override fun loadData() {
        showPermissionDialog(this, findViewCached<FrameLayout>(R.id.fl_container))
        findViewCached<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }
        // The confirm tap goes through the click throttle and runCallback before navigateByType
        // runs.
        ClickThrottle.setOnSingleClickListener(findViewCached<TextView>(R.id.tv_sure), object : ClickThrottle.OnSingleClickListener {
            override fun onSingleClick() {
                runCallback(this@ImagePickerActivity) {
                    navigateByType()
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_image_picker
    }

    @SuppressLint("CheckResult")
    fun refreshImages() {
        queryLocalImages(this)
    }

    fun setLoading(isCameraToGallery: Boolean) {
        notifyOnFinish = isCameraToGallery
    }

    /**
     * Returns the live map itself, so callers that change it change this activity's selection.
     */
    fun getSelectedPositions(): MutableMap<Int, Boolean> = selectedPositions

    /**
     * Every branch passes selectedImages[0] with the type as extras and finishes this screen after
     * starting the next one; the three direct branches post the EventBus event after finish when
     * notifyOnFinish is set.
     */
    private fun navigateByType() {
        if (selectedImages.size > 0) {
            when (type) {
                2, 3, 6, 11, 12, 23 -> {
                    val intent = Intent(this, PictureEditActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("imageUri", selectedImages[0])
                    startActivity(intent)
                    finish()
                    if (notifyOnFinish) {
                        EventBus.getDefault().post("111")
                    }
                }

                5, 9 -> {
                    val intent = Intent(this, PicturePreviewActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("imageUri", selectedImages[0])
                    startActivity(intent)
                    finish()
                    if (notifyOnFinish) {
                        EventBus.getDefault().post("111")
                    }
                }

                13 -> {
                    val intent = Intent(this, PictureEffectActivity::class.java)
                    intent.putExtra("type", type)
                    intent.putExtra("imageUri", selectedImages[0])
                    startActivity(intent)
                    finish()
                    if (notifyOnFinish) {
                        EventBus.getDefault().post("111")
                    }
                }

                4 -> {
                    // The dialog is created once and reused; its listener is replaced on each
                    // press, and the activity opens the edit screen with the chosen age only when
                    // onSelected fires.
                    if (choiceDialog == null) {
                        choiceDialog = AgeChoiceDialog(this)
                    }
                    choiceDialog!!.dismissCallback = object : AgeChoiceDialog.OnAgeSelectedListener {
                        override fun onSelected(targetAge: Int) {
                            val intent = Intent(this@ImagePickerActivity, PictureEditActivity::class.java)
                            intent.putExtra("type", type)
                            intent.putExtra("imageUri", selectedImages[0])
                            intent.putExtra("target_age", targetAge)
                            startActivity(intent)
                            finish()
                        }
                    }
                    choiceDialog!!.show()
                }
            }
        } else {
            // Reached whenever nothing is selected, whatever the type.
            ToastUtils.showToast("未选择照片")
        }
    }

    fun getType(): Int {
        return type
    }

    /**
     * Returns the kept paths in cursor order, while items receives them reversed behind
     * ImageItem(4). For rows a.jpg, b.gif and c.png, it returns [a.jpg, c.png] and items becomes
     * [header, c.png, a.jpg].
     */
    fun queryLocalImages(context: Context): List<String>? {
        items.clear()
        items.add(ImageItem(4))
        val localImages: MutableList<String> = ArrayList()
        val contentResolver = context.contentResolver
        val cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
        // An empty or null cursor returns null and leaves only the header item, without notifying
        // the adapter. The cursor is closed on both returns.
        if (cursor != null && cursor.count > 0) {
            while (cursor.moveToNext()) {
                val fileUrl = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                // The extension is taken after the last dot, so "/sdcard/x.y/b.jpg" yields "jpg".
                val start = fileUrl.lastIndexOf(".")
                val end = fileUrl.length
                val fileName = fileUrl.substring(start + 1, end)
                // The comparison is case-insensitive against jpg, png, jpeg and bmp; paths whose
                // files no longer exist on disk are skipped.
                if (fileName.lowercase(Locale.getDefault()) == "jpg" || fileName.lowercase(Locale.getDefault()) == "png" || fileName.lowercase(
                        Locale.getDefault()
                    ) == "jpeg" || fileName.lowercase(Locale.getDefault()) == "bmp"
                ) {
                    val file = File(fileUrl)
                    if (file.exists()) {
                        localImages.add(fileUrl)
                    }
                }
            }

            localImages.reversed().forEach {
                val item = ImageItem(it, 1)
                items.add(item)
            }

            adapter?.notifyDataSetChanged()

            cursor.close()
            return localImages
        }

        cursor?.close()
        return null
    }

    fun getAdapter(): GridImageAdapter? {
        return adapter
    }

    private fun openCamera() {
        // Opens the camera screen with "isTake" set; its result returns through onActivityResult
        // under this request code.
        val intent = Intent(this, ComicCameraActivity::class.java)
        intent.putExtra("isTake", true)
        startActivityForResult(intent, this.requestCode)
    }

    @SuppressLint("CheckResult")
    fun checkCameraPermission() {
        val permissions = getCameraPermissions()
        if (hasPermissions(*permissions)) {
            openCamera()
        } else {
            // Explain the request first, then ask for the camera permissions
            val tipDialog = PermissionDialog(this, 2)
            tipDialog.setOnConfirmListener(object : PermissionDialog.OnConfirmListener {
                @SuppressLint("CheckResult")
                override fun onConfirm() {
                    val rxPermissions = RxPermissions(this@ImagePickerActivity)
                    val requestPermissions = getCameraPermissions()
                    // requestEachCombined emits one combined result, which is granted only when
                    // every requested permission is granted; any refusal shows the denied dialog.
                    rxPermissions.requestEachCombined(*requestPermissions).subscribe { permission ->
                        if (permission.granted) {
                            openCamera()
                        } else {
                            PermissionDeniedDialog(this@ImagePickerActivity, 1).show()
                        }
                    }
                }
            })
            tipDialog.show()
        }
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is used, and a missing id yields null despite the non-null return type.
     */
    fun <T : View> findViewCached(@IdRes id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

}
