/*
 * Lets the user pick photos from the device's external image store and returns their file paths to
 * the calling screen. initViews reads the selection limit from the intent and then loads images
 * through initData and loadPhotos, which fill photoItems and hand them to the adapter. Taps on an
 * item's check area go through onPhotoItemClick, which keeps selectedCount in step with each
 * item's isSelected flag. The next-step button then gathers the selected paths in
 * collectSelectedPaths and returns them through setResultAndFinish.
 */
package com.dorvetor.lpkk.ukdk.schedule

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore.Images.Media
import android.view.View
import android.widget.Toast

import com.album.ui.photo.selector.list.adapter.PhotoAdapter
import common.utils.lib.core.ClickThrottle
import common.screen.util.StatusBarHelper
import com.dorvetor.lpkk.ukdk.base.BaseActivity
import com.dorvetor.lpkk.ukdk.schedule.model.PhotoItem
import com.widget.titlebar.ext.initTitleBar
import com.ys.memo.kiharu.R
import kotlinx.android.synthetic.main.activity_photo_selector.*

import java.io.File

class PhotoSelectorActivity : BaseActivity() {
    /**
     * Holds the number of photos already chosen, not the limit itself: the limit is 6 minus this
     * value, so an extra of 2 allows 4 photos.
     */
    private var maxSelectCount = 0
    private var selectedCount = 0 // 用于实时显示选中数量
    private var photoItems = mutableListOf<PhotoItem>()
    private val adapter by lazy { PhotoAdapter(this) }
    var selectedPaths: MutableList<String> = mutableListOf() // 选中图片路径列表
    private var contentType :Int?=0

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_selector
    }

    override fun initViews(savedInstanceState: Bundle?) {
        initTitleBar(fl_container)

        iv_back.setOnClickListener { finish() }
        intent?.let {
            // 从前一页拿到的数量，可选上限为 6 减去该值
            maxSelectCount = it.getIntExtra("isSelectorqNumber", 0)
            contentType = it.getIntExtra("contentType", 0)
            contentType?.let {
                if(it==4){
                    // contentType 4 forces the value to 5, so the limit becomes 6 - 5 = 1 photo.
                    maxSelectCount=5
                }
            }

        }
        StatusBarHelper.fitTitleBar(this, ly_top_title)
        // 初始化数据（加载所有图片）
        initData()

        // 处理条目点击事件（带数量限制）
        adapter.setOnItemChildClickListener { _, view, position -> onPhotoItemClick(view, position) }
        ClickThrottle.setOnClickAction(tv_next_step, object : ClickThrottle.OnClickAction {
            override fun onClick() {
                // Finishing is only allowed once at least one photo is selected; otherwise a toast
                // is shown and the page stays open.
                if (selectedCount > 0) {
                    collectSelectedPaths()
                }
                else {
                    Toast.makeText(this@PhotoSelectorActivity,"请选择图片",Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    // 处理图片选择/取消选择（带数量限制）
    private fun onPhotoItemClick(view: View, position: Int) {
        when (view.id) {
            // Selecting is blocked only when the count already equals the limit and the tapped
            // item is unselected. Deselecting always passes, so with a limit of 4 and 4 selected,
            // tapping a selected item drops the count to 3.
            R.id.ly_container_check -> {
                // 检查是否达到最大可选数量
                if (selectedCount == 6-maxSelectCount && !photoItems[position].isSelected) {
                    // 已达上限，弹出提示
                    Toast.makeText(this, "最多支持选择${6-maxSelectCount}张", Toast.LENGTH_SHORT).show()

                } else {
                    // 未达上限或取消选择，正常切换状态
                    adapter.toggleSelection(position)
                    // 更新选中数量（考虑选中/取消选中的影响）
                    if (photoItems[position].isSelected) {
                        // The count follows the item's isSelected value read after the toggle, so
                        // the adapter and photoItems must share the same item objects.
                        selectedCount++
                    } else {
                        selectedCount--
                    }
                }
                // 更新“已选择图片X张”提示
                tv_selector_number.text = "已选择图片${selectedCount}张"
            }
        }
    }

    // 扫描本地图片（获取所有图片路径）
    fun loadPhotos(context: Context) {
        photoItems.clear()
        val retCursor = context.contentResolver.query(
            Media.EXTERNAL_CONTENT_URI,
            null,
            null,
            null,
            null
        )
        // A null or empty cursor leads to an early return only on API levels below 14.
        if (retCursor == null || retCursor.count <= 0) {
            try {
                if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                    retCursor?.close()
                    return
                }
            } catch (e: Exception) {
            }
        }

        while (retCursor!!.moveToNext()) {
            // 提取图片路径
            val path: String =
                retCursor.getString(retCursor.getColumnIndexOrThrow(Media.DATA))

            // 过滤非图片文件（通过后缀判断）
            val ext =
                path.substring(path.lastIndexOf(".") + 1, path.length).lowercase()
            // The extension is the lowercased text after the last dot, so "a.JPG" becomes "jpg".
            // Rows whose file no longer exists on disk are skipped.
            if (((ext == "jpg") || (ext == "png") || (ext == "jpeg") || (ext == "bmp")) && File(
                    path
                ).exists()
            ) {
                val photoItem = PhotoItem()
                photoItem.path = path
                photoItems.add(photoItem)
            }
        }
        try {
            retCursor.close()
        } catch (e: Exception) {
        }
        // The adapter is attached only after the list is built, and each call replaces the list it
        // shows.
        rv_photo_album.adapter = adapter
        adapter.setData(photoItems)
    }

    // 收集选中的图片路径
    @SuppressLint("SuspiciousIndentation")
    private fun collectSelectedPaths() {
        // A new list is made on every call so that repeated taps do not duplicate paths. Paths
        // follow the gallery order, not the order in which they were tapped.
        selectedPaths = ArrayList()

        val size = photoItems.size
        for (i in 0 until size) {
            if (photoItems[i].isSelected) {
                if (!photoItems[i].path.isNullOrEmpty()) {
                    selectedPaths.add(photoItems[i].path!!)
                }
            }
        }
        // 回传选中的图片路径并结束页面
        setResultAndFinish()
    }

    // 加载本地图片
    @SuppressLint("CheckResult")
    fun initData() {
        loadPhotos(this)
    }

    // 设置结果并结束页面（传递图片路径）
    @SuppressLint("SuspiciousIndentation")
    fun setResultAndFinish() {
        // 将选中的图片路径传递给前一个页面
        val intent = Intent().apply {
            // The cast holds because collectSelectedPaths always assigns an ArrayList before this
            // call.
            putStringArrayListExtra("photos", selectedPaths as ArrayList<String>) // 传递路径列表
        }
        // The caller must check for result code 101, not RESULT_OK.
        setResult(101, intent)
        finish()
    }
    override fun loadData() {

    }
}
