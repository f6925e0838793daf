/*
 * Loads each photo with Glide and shows a check icon; toggleSelection flips one item's flag and
 * redraws only that row.
 */
package com.album.ui.photo.selector.list.adapter

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorvetor.lpkk.ukdk.schedule.model.PhotoItem
import com.ys.memo.kiharu.R

/** The photo selector's grid; a tap on ly_container_check is reported to pick or drop a photo. */
class PhotoAdapter(private val activity: Activity) : BaseQuickAdapter<PhotoItem, BaseViewHolder>(R.layout.item_photo_selector) {

    /**
     * Registers the check area for child clicks; the host's child-click listener decides what a
     * tap does.
     */
    init {
        addChildClickViewIds(R.id.ly_container_check)
    }

    fun setData(list: MutableList<PhotoItem>) = setNewInstance(list)

    /**
     * position must lie within data. The item changes in place, and only that row rebinds.
     */
    fun toggleSelection(position: Int) {
        data[position].isSelected = !data[position].isSelected
        notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: PhotoItem) {
        // Glide is bound to the activity, so loads follow its lifecycle.
        Glide.with(activity).load(item.path).centerCrop().into(holder.getView<ImageView>(R.id.iv_photo))
        holder.setImageResource(R.id.iv_check, if (item.isSelected) R.mipmap.btn_check_on else R.mipmap.btn_check_off)
    }
}
