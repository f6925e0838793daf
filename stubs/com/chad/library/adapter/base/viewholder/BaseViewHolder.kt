// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library.adapter.base.viewholder.BaseViewHolder), which no registry here serves.
package com.chad.library.adapter.base.viewholder

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A ViewHolder that finds child views by id (caching each lookup) and offers chained setters for
 * the common view properties.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val views = SparseArray<View>()

    /** The view with [viewId] inside this item; throws if the item layout has no such view. */
    open fun <T : View> getView(@IdRes viewId: Int): T =
        getViewOrNull(viewId)
            ?: throw IllegalStateException("No view found with id $viewId in ${itemView.javaClass.name}")

    /** The view with [viewId] inside this item, or null when the item layout has none. */
    @Suppress("UNCHECKED_CAST")
    open fun <T : View> getViewOrNull(@IdRes viewId: Int): T? {
        val cached = views.get(viewId)
        if (cached != null) return cached as T
        val found = itemView.findViewById<View>(viewId) ?: return null
        views.put(viewId, found)
        return found as T
    }

    open fun setText(@IdRes viewId: Int, value: CharSequence?): BaseViewHolder {
        getView<TextView>(viewId).text = value
        return this
    }

    open fun setTextColor(@IdRes viewId: Int, @ColorInt color: Int): BaseViewHolder {
        getView<TextView>(viewId).setTextColor(color)
        return this
    }

    open fun setImageResource(@IdRes viewId: Int, @DrawableRes imageResId: Int): BaseViewHolder {
        getView<ImageView>(viewId).setImageResource(imageResId)
        return this
    }

    /** VISIBLE when [isVisible], otherwise INVISIBLE (the view keeps its space). */
    open fun setVisible(@IdRes viewId: Int, isVisible: Boolean): BaseViewHolder {
        getView<View>(viewId).visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        return this
    }

    /** GONE when [isGone], otherwise VISIBLE. */
    open fun setGone(@IdRes viewId: Int, isGone: Boolean): BaseViewHolder {
        getView<View>(viewId).visibility = if (isGone) View.GONE else View.VISIBLE
        return this
    }

    open fun setBackgroundColor(@IdRes viewId: Int, @ColorInt color: Int): BaseViewHolder {
        getView<View>(viewId).setBackgroundColor(color)
        return this
    }
}
