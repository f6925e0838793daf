// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library.adapter.base.BaseQuickAdapter), which no registry here serves.
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.reflect.ParameterizedType

/**
 * A RecyclerView adapter over [data] that inflates [layoutResId] for each item and hands the
 * holder and item to [convert]. Footer views added with [addFooterView] are shown as one extra
 * row after the data; click positions always index [data].
 */
abstract class BaseQuickAdapter<T, VH : BaseViewHolder> @JvmOverloads constructor(
    @LayoutRes private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    /** The items shown, in order. The list passed to the constructor is used as is, not copied. */
    var data: MutableList<T> = data ?: ArrayList()
        private set

    /** Shows [list] itself, so later changes to it show after a notify. */
    fun setNewInstance(list: MutableList<T>?) {
        data = list ?: ArrayList()
        notifyDataSetChanged()
    }

    private var attachedRecyclerView: RecyclerView? = null
    private var lastParentContext: Context? = null

    /** The context of the RecyclerView this adapter is attached to (available once attached or bound). */
    val context: Context
        get() = attachedRecyclerView?.context
            ?: lastParentContext
            ?: throw IllegalStateException("${javaClass.simpleName} is not attached to a RecyclerView yet")

    private val childClickViewIds = LinkedHashSet<Int>()
    private var onItemClickListener: OnItemClickListener? = null
    private var onItemChildClickListener: OnItemChildClickListener? = null
    private var gridSpanSizeLookup: GridSpanSizeLookup? = null
    private var footerLayout: LinearLayout? = null

    /** Binds [item] into [holder]. */
    protected abstract fun convert(holder: VH, item: T)

    /** Replaces the items with [list] (or clears them for null) and refreshes the list. */
    open fun setList(list: Collection<T>?) {
        if (list !== data) {
            data.clear()
            if (list != null) data.addAll(list)
        } else {
            val copy = ArrayList(list)
            data.clear()
            data.addAll(copy)
        }
        notifyDataSetChanged()
    }

    /** Registers child view ids whose clicks go to the item child click listener. */
    fun addChildClickViewIds(@IdRes vararg viewIds: Int) {
        for (id in viewIds) childClickViewIds.add(id)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        onItemChildClickListener = listener
    }

    /** Sets the span lookup used when the RecyclerView has a GridLayoutManager. */
    fun setGridSpanSizeLookup(spanSizeLookup: GridSpanSizeLookup?) {
        gridSpanSizeLookup = spanSizeLookup
    }

    /** Adds [view] to the footer row shown after the data items. */
    fun addFooterView(view: View) {
        val layout = footerLayout ?: LinearLayout(view.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }.also { footerLayout = it }
        (view.parent as? ViewGroup)?.removeView(view)
        val wasEmpty = layout.childCount == 0
        layout.addView(view)
        if (wasEmpty) notifyItemInserted(data.size)
    }

    private fun hasFooter(): Boolean = (footerLayout?.childCount ?: 0) > 0

    /** The view type of the data item at [position]; multi-type adapters override this. */
    protected open fun getDefItemViewType(position: Int): Int = 0

    /** Creates the holder for a data item of [viewType]. */
    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        createBaseViewHolder(inflateItemView(parent, layoutResId))

    protected fun inflateItemView(parent: ViewGroup, @LayoutRes layoutResId: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)

    /**
     * Wraps [view] in the holder class this adapter was declared with (when it is a BaseViewHolder
     * subclass with a (View) constructor), else in a plain BaseViewHolder.
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun createBaseViewHolder(view: View): VH {
        var type: Class<*>? = javaClass
        while (type != null && type != Any::class.java) {
            val generic = type.genericSuperclass
            if (generic is ParameterizedType) {
                for (arg in generic.actualTypeArguments) {
                    val raw = when (arg) {
                        is Class<*> -> arg
                        is ParameterizedType -> arg.rawType as? Class<*>
                        else -> null
                    }
                    if (raw != null && BaseViewHolder::class.java.isAssignableFrom(raw) &&
                        raw != BaseViewHolder::class.java
                    ) {
                        try {
                            val ctor = raw.getDeclaredConstructor(View::class.java)
                            ctor.isAccessible = true
                            return ctor.newInstance(view) as VH
                        } catch (e: NoSuchMethodException) {
                            // Falls back to the plain holder below.
                        }
                    }
                }
            }
            type = type.superclass
        }
        return BaseViewHolder(view) as VH
    }

    /**
     * Only data and the footer are counted. BRVAH also counts a header row and shows an empty view
     * or a load-more row, none of which exist here.
     */
    override fun getItemCount(): Int = data.size + if (hasFooter()) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (position >= data.size && hasFooter()) FOOTER_VIEW else getDefItemViewType(position)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        lastParentContext = parent.context
        if (viewType == FOOTER_VIEW) {
            val footer = footerLayout!!
            (footer.parent as? ViewGroup)?.removeView(footer)
            return createBaseViewHolder(footer)
        }
        val holder = onCreateDefViewHolder(parent, viewType)
        bindClickListeners(holder)
        return holder
    }

    private fun dataPosition(holder: RecyclerView.ViewHolder): Int {
        val position = holder.bindingAdapterPosition
        return if (position == RecyclerView.NO_POSITION || position >= data.size) -1 else position
    }

    private fun bindClickListeners(holder: VH) {
        holder.itemView.setOnClickListener { v ->
            val position = dataPosition(holder)
            if (position >= 0) onItemClickListener?.onItemClick(this, v, position)
        }
        for (id in childClickViewIds) {
            val child = holder.getViewOrNull<View>(id) ?: continue
            child.setOnClickListener { v ->
                val position = dataPosition(holder)
                if (position >= 0) onItemChildClickListener?.onItemChildClick(this, v, position)
            }
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (holder.itemViewType == FOOTER_VIEW) return
        convert(holder, data[position])
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerView = recyclerView
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            val original = manager.spanSizeLookup
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val type = getItemViewType(position)
                    if (type == FOOTER_VIEW) return manager.spanCount
                    val lookup = gridSpanSizeLookup
                    return lookup?.getSpanSize(manager, type, position)
                        ?: original.getSpanSize(position)
                }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        if (attachedRecyclerView === recyclerView) attachedRecyclerView = null
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)
        if (holder.itemViewType == FOOTER_VIEW) {
            (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
        }
    }

    companion object {
        /** View type of the footer row; chosen far from the small ints apps use for item types. */
        const val FOOTER_VIEW = 0x10000333
    }
}
