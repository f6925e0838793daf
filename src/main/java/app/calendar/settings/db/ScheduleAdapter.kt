/*
 * Fills one list row per ScheduleBean with its title, start~end time, an overdue notice, a
 * completion or priority icon, subtask progress and a night-mode title colour. convert runs each
 * time a row is bound. It sets views both ways (shown or hidden, struck through or not) because a
 * reused row may still carry the previous item's state. Taps on the switch icon reach the
 * adapter's child-click listener.
 */
package app.calendar.settings.db

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import app.calendar.R
import app.data.core.core.core.PrefsStore
import app.core.util.common.TimeFormatter
import app.calendar.settings.db.ScheduleBean
import app.planner.common.module.project.model.SubTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ScheduleAdapter(val mcontext: Context, val ignoreNight: Boolean = false) : BaseQuickAdapter<ScheduleBean, BaseViewHolder>(R.layout.dismiss_item) {

    /**
     * Registers the switch icon so that a tap on it goes to the adapter's child-click listener,
     * not only to the row's click.
     */
    init {
        addChildClickViewIds(R.id.item_switch)
    }

    override fun convert(holder: BaseViewHolder, item: ScheduleBean) {
        holder.setText(R.id.item_title,item.title)

        // Requires both startTime and endTime, which read startDayTime and endDayTime, to be
        // non-null, because the !! throws on null.
        holder.setText(R.id.item_time,"${TimeFormatter.format(item.startTime!!)}~${TimeFormatter.format(item.endTime!!)}")

        val overdue = TimeFormatter.overdueDays(item.endTime!!)
        // The notice shows only for a positive count. For example, overdueDays returning 3 puts 3
        // in the text, and zero or a negative count hides the view.
        if (overdue > 0) {
            holder.setVisible(R.id.item_overdue,true)
            holder.setText(R.id.item_overdue,"已逾期${overdue.toString().replace("-","")}天")
        }
        else holder.setGone(R.id.item_overdue,true)

        // isFinish reads isComplate. A finished item gets the filled icon, the completed colour
        // and a struck-through title.
        if (item.isFinish) {
            holder.setImageResource(R.id.item_switch, R.mipmap.record_selected_fill)

            //设置颜色
            holder.setTextColor(R.id.item_title,mcontext.getColor(R.color.item_title_complete))

            //添加删除线
            holder.getView<TextView>(R.id.item_title).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            //文字抗锯齿
            holder.getView<TextView>(R.id.item_title).paint.isAntiAlias = true
        } else {
            //去除删除线
            holder.getView<TextView>(R.id.item_title).paint.flags = Paint.FILTER_BITMAP_FLAG
            //文字不抗锯齿
            holder.getView<TextView>(R.id.item_title).paint.isAntiAlias = false
            //设置颜色
            holder.setTextColor(R.id.item_title,mcontext.getColor(R.color.black))

            // Priority 0 to 3 picks a grey icon. Any other value, null included, sets no image
            // here.
            when (item.priorityleve) {
                0 -> holder.setImageResource(R.id.item_switch, R.mipmap.icons8_veryurgent_grey_24)
                1 -> holder.setImageResource(R.id.item_switch, R.mipmap.icons8_big_importance_grey_24)
                2 -> holder.setImageResource(R.id.item_switch, R.mipmap.less_important_grey_24)
                3 -> holder.setImageResource(R.id.item_switch, R.mipmap.icons8_squid_grey_24)
            }
        }

        // childTasks holds the subtasks as JSON text. Null or empty text hides both the checkbox
        // and the progress count.
        if (item.childTasks.isNullOrEmpty()){
            holder.setGone(R.id.item_checkbox, true)
            holder.setGone(R.id.item_total_progress, true)
        } else{
            holder.setVisible(R.id.item_checkbox, true)
            holder.setVisible(R.id.item_total_progress, true)
            //查看状态
            val listType = object :TypeToken<List<SubTask>>(){}.type
            // Parses the JSON array into SubTask objects. Malformed text makes Gson throw.
            val list = Gson().fromJson<List<SubTask>>(item.childTasks,listType)
            var successNum = 0
            for (i in 0 until list!!.size){
                if (list[i].isChecked) successNum ++
            }
            // Shows checked over total. For example, three subtasks with two checked give 2/3.
            holder.setText(R.id.item_total_progress, "$successNum/${list.size}")

        }

        // Runs after the finished/unfinished branch: at night an unfinished item's black title
        // turns white; a finished item keeps the completed-item colour. With ignoreNight true the
        // title stays black.
        if(!item.isFinish && PrefsStore.getInstance().getBoolean("isNight",false)&& !ignoreNight)holder.setTextColor(R.id.item_title,mcontext.resources.getColor(R.color.white))

    }
}
