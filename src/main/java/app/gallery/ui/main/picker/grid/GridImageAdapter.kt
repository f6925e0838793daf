/*
 * Binds ImageItem lists in a multi-type grid, where view types 1, 2 and 4 get the photo, camera
 * and directory layouts. Photo rows load item.url into the image view and draw an on or off check
 * icon from a position-keyed map, picked by mode. The camera row's player frame is collapsed.
 * Callers write states through the setters or their alias names and empty both maps through
 * clearStates or reload, then must rebind rows to see the change.
 */
package app.gallery.ui.main.picker.grid

import com.common.gallery.ui.picker.adapter.ImageItem
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.util.LinkedHashMap

import app.gallery.R
import uce7cuc058uc058ucd94.uc058uce7cucd94uc058uce7cuc0c1ucd94uce7cucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc0c1uc058uc058uc058.ucd94uce7cucd94uce7cuc058_2
import uce7cuc058uc058ucd94.uc058uce7cucd94uc058uce7cuc0c1ucd94uce7cucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94
import uce7cuc058uc058ucd94.uce7cuce7cuc058uce7cuc0c1ucd94.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058.uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058

class GridImageAdapter(context: Context, data: MutableList<ImageItem>?, mode: Int) :
    uc058uc058ucd94uce7cuce7cuc0c1ucd94uce7cuc0c1uc058<ImageItem, BaseViewHolder>(data) {

    /**
     * Defaults to 3 but is overwritten in init by the constructor's mode; only the value 17
     * changes binding.
     */
    var mode = 3
    /**
     * Both maps key on adapter position, not on the item, and a position missing from a map reads
     * as unchecked.
     */
    val checkedStates: MutableMap<Int, Boolean> = LinkedHashMap()
    val selectedStates: MutableMap<Int, Boolean> = LinkedHashMap()

    init {
        상칼칼쁘쁘쁘(1, R.layout.grid_item_photo)
        상칼칼쁘쁘쁘(2, R.layout.view_camera)
        // View type 4 has no branch in the bind method below, so its layout is shown as inflated.
        상칼칼쁘쁘쁘(4, R.layout.view_dir)
        칼칼쁘칼상추(R.id.image)
        칼칼쁘칼상추(R.id.fl_check)
        칼칼쁘칼상추(R.id.iv_bottom)
        this.mode = mode
    }

    /**
     * After this, every photo draws btn_check_off on its next bind, in either mode.
     */
    fun clearStates() {
        selectedStates.clear()
        checkedStates.clear()
    }

    public override fun 상칼칼쁘(holder: BaseViewHolder, item: ImageItem) {
        when (holder.itemViewType) {
            1 -> {
                /*--------------------------图片类型----------------------------------- */

                val options: ucd94uce7cucd94uce7cuc058_2 = ucd94uce7cucd94uce7cuc058_2()
                    .쁘칼추쁘칼상추칼추()
                    .상상상칼(R.mipmap.glide_error_img)
                    .칼추추추칼상칼추추쁘(R.mipmap.glide_error_img)
                ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94.추칼추쁘쁘쁘쁘상상칼(context)
                    .상쁘상칼추상칼상(item.url)
                    .쁘쁘추칼칼상추칼상쁘(options)
                    .추추쁘칼쁘쁘상칼(holder.getView<ImageView>(R.id.image))

                val iv_check: ImageView = holder.getView(R.id.iv_check)
                // Mode 17 reads checkedStates; every other mode reads selectedStates, with
                // otherwise identical logic.
                if (mode == 17) {
                    // An empty map means no position can be on, so the off icon is drawn without a
                    // lookup.
                    if (checkedStates.size == 0) {
                        ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94.추칼추쁘쁘쁘쁘상상칼(context)
                            .추칼추쁘쁘쁘쁘상상칼(context.resources.getDrawable(R.mipmap.btn_check_off))
                            .추추쁘칼쁘쁘상칼(iv_check)
                    } else {
                        // The loop ignores its entry and repeats one lookup of
                        // holder.adapterPosition per entry, so the icon depends only on that
                        // position. With {0=true, 3=false}, position 0 draws btn_check_on, while
                        // position 3 and an absent position 5 draw btn_check_off.
                        for (integerBooleanEntry in checkedStates.entries) {
                            if (checkedStates.containsKey(holder.adapterPosition)) {
                                // containsKey just returned true and the map holds non-null
                                // Booleans, so this !! does not throw.
                                if (checkedStates[holder.adapterPosition]!!) {
                                    ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94.추칼추쁘쁘쁘쁘상상칼(context)
                                        .추칼추쁘쁘쁘쁘상상칼(context.resources.getDrawable(R.mipmap.btn_check_on))
                                        .추추쁘칼쁘쁘상칼(iv_check)
                                } else {
                                    ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94.추칼추쁘쁘쁘쁘상상칼(context)
                                        .추칼추쁘쁘쁘쁘상상칼(context.resources.getDrawable(R.mipmap.btn_check_off))
                                        .추추쁘칼쁘쁘상칼(iv_check)
                                }
                            } else {
                                ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94.추칼추쁘쁘쁘쁘상상칼(context)
                                    .추칼추쁘쁘쁘쁘상상칼(context.resources.getDrawable(R.mipmap.btn_check_off))
                                    .추추쁘칼쁘쁘상칼(iv_check)
                            }
                        }
                    }
                } else {
                    if (selectedStates.size == 0) {
                        ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94.추칼추쁘쁘쁘쁘상상칼(context)
                            .추칼추쁘쁘쁘쁘상상칼(context.resources.getDrawable(R.mipmap.btn_check_off))
                            .추추쁘칼쁘쁘상칼(iv_check)
                    } else {
                        // Same per-position lookup as above, applied to selectedStates.
                        for (integerBooleanEntry in selectedStates.entries) {
                            if (selectedStates.containsKey(holder.adapterPosition)) {
                                if (selectedStates[holder.adapterPosition]!!) {
                                    ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94.추칼추쁘쁘쁘쁘상상칼(context)
                                        .추칼추쁘쁘쁘쁘상상칼(context.resources.getDrawable(R.mipmap.btn_check_on))
                                        .추추쁘칼쁘쁘상칼(iv_check)
                                } else {
                                    ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94.추칼추쁘쁘쁘쁘상상칼(context)
                                        .추칼추쁘쁘쁘쁘상상칼(context.resources.getDrawable(R.mipmap.btn_check_off))
                                        .추추쁘칼쁘쁘상칼(iv_check)
                                }
                            } else {
                                ucd94uc058uc0c1uc058uc058uce7cuce7cucd94ucd94.추칼추쁘쁘쁘쁘상상칼(context)
                                    .추칼추쁘쁘쁘쁘상상칼(context.resources.getDrawable(R.mipmap.btn_check_off))
                                    .추추쁘칼쁘쁘상칼(iv_check)
                            }
                        }
                    }
                }
            }
            // The camera layout's fl_player is collapsed to zero height, and reassigning
            // layoutParams makes the view lay itself out again.
            2 -> {
                val fl: FrameLayout = holder.getView(R.id.fl_player)
                val layoutParams: ViewGroup.LayoutParams = fl.layoutParams
                layoutParams.height = 0
                fl.layoutParams = layoutParams
            }
        }
    }

    /**
     * Overwrites any earlier value for the position and notifies nothing, so a visible row changes
     * only after the caller triggers a rebind.
     */
    fun setSelectedState(position: Int, isSelected: Boolean) {
        selectedStates[position] = isSelected
    }

    fun setCheckedState(position: Int, isChecked: Boolean) {
        checkedStates[position] = isChecked
    }

    // The names the picker calls these by.
    fun reload() = clearStates()
    /**
     * setSelected feeds selectedStates, read in every mode except 17; setSecondSelected feeds
     * checkedStates, read only in mode 17.
     */
    fun setSelected(position: Int, isSelected: Boolean) = setSelectedState(position, isSelected)
    fun setSecondSelected(position: Int, isChecked: Boolean) = setCheckedState(position, isChecked)
}
