package com.common.gallery.ui.picker.adapter

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.memo.kiharu.R

/**
 * The picker grid: the camera tile (type 4, taps on iv_bottom) and local images (type 1, taps on
 * iv_head); marks are kept per position, for the first and for the second page's pick.
 */
class ImageAdapter(private val activity: Activity, items: MutableList<ImageItem>, type: Int) :
    BaseMultiItemQuickAdapter<ImageItem, BaseViewHolder>(items) {

    private val selected = HashMap<Int, Boolean>()
    private val secondSelected = HashMap<Int, Boolean>()

    init {
        addItemType(1, R.layout.item_image_picker)
        addItemType(4, R.layout.item_image_picker)
        addChildClickViewIds(R.id.iv_head, R.id.iv_bottom)
    }

    fun reload() {
        selected.clear()
        secondSelected.clear()
    }

    fun setSelected(position: Int, isSelected: Boolean) {
        selected[position] = isSelected
    }

    fun setSecondSelected(position: Int, isSelected: Boolean) {
        secondSelected[position] = isSelected
    }

    override fun convert(holder: BaseViewHolder, item: ImageItem) {
        val camera = item.itemType == 4
        holder.setGone(R.id.iv_head, camera).setGone(R.id.iv_check, camera).setGone(R.id.iv_bottom, !camera)
        if (camera) return
        Glide.with(activity).load(item.url).centerCrop().into(holder.getView<ImageView>(R.id.iv_head))
        val position = holder.adapterPosition
        holder.setImageResource(
            R.id.iv_check,
            if (selected[position] == true || secondSelected[position] == true) R.mipmap.btn_check_on else R.mipmap.btn_check_off
        )
    }
}
