/*
 * Offers a fixed list of delays (5, 10, 20, 30, 40) in a vertical list that does not scroll, and
 * marks the value passed in the "time" extra as selected. Tapping a row selects only that row,
 * returns its time under "selectTime" with result code 102, and closes the screen.
 */
package com.dorvetor.lpkk.ukdk.call

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.lpkk.ukdk.base.BaseActivity
import app.feature.core.core.timer.DelayOption
import app.feature.core.core.timer.DelayPickerAdapter
import com.ys.memo.kiharu.R
import common.screen.util.StatusBarHelper

class TimeSelectActivity : BaseActivity() {
    private var timeItems: ArrayList<DelayOption>? = null
    private var timeAdapter: DelayPickerAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_time_select

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarHelper.bind(this, findViewById<RelativeLayout>(R.id.rl_time_top))
        StatusBarHelper.setFullScreen(this,true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // A missing extra gives 0, which matches no option, so nothing starts selected; with
        // time=20 only the third row is selected.
        val timeIntent= intent.getIntExtra("time", 0)
        timeItems = arrayListOf(
            DelayOption(5, timeIntent == 5),
            DelayOption(10, timeIntent == 10),
            DelayOption(20, timeIntent == 20),
            DelayOption(30, timeIntent == 30),
            DelayOption(40, timeIntent == 40)
        )

        findViewById<RecyclerView>(R.id.rcv_time_item).layoutManager =
            object : LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,false){
                // Vertical scrolling is turned off, so the rows stay where they are laid out.
                override fun canScrollVertically(): Boolean = false
            }
        timeAdapter = DelayPickerAdapter()
        findViewById<RecyclerView>(R.id.rcv_time_item).adapter = timeAdapter
        timeAdapter?.setList(timeItems)
        // The listener changes flags on the same DelayOption objects held in timeItems, then asks
        // the adapter to redraw.
        timeAdapter?.setOnItemClickListener { adapter, view, position ->
            for (timeItem in timeItems!!) {
                timeItem.isSelected = false
            }
            // Every item was cleared just before, so this toggle always leaves only the tapped
            // item selected.
            timeItems!![position].isSelected = !timeItems!![position].isSelected
            timeAdapter?.notifyDataSetChanged()
            val intent = Intent()
            // Tapping the second row, for example, returns 10.
            intent.putExtra("selectTime",timeItems!![position].time)
            setResult(102,intent)
            finish()
        }
    }

    override fun loadData() {
    }
}
