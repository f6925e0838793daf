/*
 * Binds picture cells: the item "add" shows the upload icon, any other string is loaded by Glide,
 * and a tap on the picture reaches the child-click listener.
 */
package memo.ui.home.note.edit.form.adapter;

import android.content.Context
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import com.ys.memo.kiharu.R

import com.chad.library.adapter.base.BaseQuickAdapter
import memo.image.loader.ImageLoader

import memo.common.base.frame.core.util.SizeUtils

class ImageAdapter(val mContext: Context) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_action_result) {
    init {
        addChildClickViewIds(R.id.ivBg,)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        val container = holder.getView<ConstraintLayout>(R.id.clParent)
        // Five items share the screen width left after 70dp of margins
        val lp = container.layoutParams.also {
            // For example, 1080 px wide at density 3 gives (1080 − 210) / 5 = 174 px.
            it.width = (mContext.resources.displayMetrics.widthPixels - SizeUtils.dp2px(mContext, 70f)) / 5
        }
        container.layoutParams = lp
        if (item == "add") holder.setImageResource(R.id.ivBg, R.mipmap.icon_uploadphoto) else ImageLoader.with(mContext).load(item).into(holder.getView<ImageView>(R.id.ivBg))
        // Position 5, the sixth cell, hides its picture; other positions set it visible again
        // because holders are reused.
        if (holder.adapterPosition == 5) holder.setGone(R.id.ivBg, true) else holder.setVisible(R.id.ivBg, true)
    }
}
