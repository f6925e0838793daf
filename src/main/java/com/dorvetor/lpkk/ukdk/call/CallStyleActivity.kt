/*
 * Lets the user pick one of four call styles, shown in a two-column grid, and returns the chosen
 * style id to the caller. The style passed in the "style" extra starts out marked, and
 * selectedIndex tracks which item Save reports. Tapping an item moves the mark to it. Save sends
 * that item's id back under "selectStyle" with result code 103, and Back closes the screen without
 * setting a result.
 */
package com.dorvetor.lpkk.ukdk.call

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.lpkk.ukdk.base.BaseActivity
import com.ys.memo.kiharu.R
import com.chad.library.adapter.base.BaseQuickAdapter
import common.screen.util.StatusBarHelper
import app.feature.core.core.timer.CallStyleAdapter
import app.feature.core.core.timer.CallStyleItem
class CallStyleActivity : BaseActivity() {

    /**
     * Filled in initViews, which the !! uses in the click handlers rely on.
     */
    var styles: ArrayList<CallStyleItem>? = null
    /**
     * Index into styles, not a style id: style 3 maps to index 2.
     */
    var selectedIndex = 0
    var adapter: CallStyleAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_call_style
    }

    private fun onStyleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectedIndex = position
        styles!!.forEach {
            it.isSelected = false
        }
        // Every flag was cleared just above, so this always sets the tapped item to true, and
        // tapping the marked item again leaves it marked.
        styles!![position].isSelected = !styles!![position].isSelected
        this.adapter?.notifyDataSetChanged()
    }

    private fun onSaveClick(view: View) {
        val result = Intent()
        // Saves the id of the last tapped item, or of the one the screen opened with (item 0 if
        // none), even when its selection was cleared.
        result.putExtra("selectStyle", styles!![selectedIndex].id)
        // The caller must check for result code 103 to read "selectStyle".
        setResult(103, result)

        finish()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarHelper.bind(this, findViewById<RelativeLayout>(R.id.rl_style_top))
        StatusBarHelper.applyTo(this, true)

        val style = intent.getIntExtra("style", 0)
        styles = arrayListOf(
            CallStyleItem(1, R.mipmap.ic_call_style_1, style == 1),
            CallStyleItem(2, R.mipmap.ic_call_style_2, style == 2),
            CallStyleItem(3, R.mipmap.ic_call_style_3, style == 3),
            CallStyleItem(4, R.mipmap.ic_call_style_4, style == 4)
        )
        // Ids run 1 to 4, so a missing or unknown style (e.g. 0) marks nothing, indexOfFirst
        // returns -1, and the index falls back to 0.
        selectedIndex = styles!!.indexOfFirst { it.isSelected }.coerceAtLeast(0)

        // With two columns the four items form two rows, and vertical scrolling is disabled.
        findViewById<RecyclerView>(R.id.rcv_style).layoutManager =
            object : GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

        adapter = CallStyleAdapter()
        findViewById<RecyclerView>(R.id.rcv_style).adapter = adapter
        adapter?.setItems(styles)
        adapter?.setOnItemClickListener { adapter, view, position ->
            this@CallStyleActivity.onStyleItemClick(adapter, view, position)
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            this@CallStyleActivity.onBackClick(it)
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            this@CallStyleActivity.onSaveClick(it)
        }
    }

    override fun loadData() {
    }
}
