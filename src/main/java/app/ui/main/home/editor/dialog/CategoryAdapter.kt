package app.ui.main.home.editor.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.base.list.core.BaseListAdapter
import app.adapter.base.list.core.listener.OnItemChildClickListener
import app.common.widget.panel.Panel
import app.media.image.picker.list.grid.adapter.ImageAdapter
import com.ys.memo.kiharu.R
import lib.popup.base.BasePopup

class CategoryAdapter : BasePopup() {

    var dismissCallback: DismissCallback? = null
    var childDialog: ChildDialog? = null
    var images: List<String>? = null
    var panelController: PanelController? = null
    var panelState: PanelState? = null
    var context: Context? = null

    interface DismissCallback {
        fun onDismiss(panel: Panel)
    }

    fun toggleSubtasks(v: View) {
        // Other panels collapse first, so only the one toggled here stays open.
        collapseAll()
        if ((findCachedViewById(R.id.ll_subtask) as LinearLayout).visibility == View.GONE) {
            (findCachedViewById(R.id.ll_subtask) as LinearLayout).visibility = View.VISIBLE
        } else {
            (findCachedViewById(R.id.ll_subtask) as LinearLayout).visibility = View.GONE
        }

        // The subtask row toggles on every call, but the task list is shown only when there is at
        // least one label.
        if (labels != null && labels!!.size > 0) {
            // Index 0 is selected both here and when adding an image.
            setSelectedIndex(0)

            // The adapter and click listener are attached only while the list is hidden, so
            // showing an already visible list does not attach them again.
            if ((findCachedViewById(R.id.rv_task) as RecyclerView).visibility == View.GONE) {
                (findCachedViewById(R.id.rv_task) as RecyclerView).adapter = taskAdapter
                taskAdapter.setItems(labels)
                taskAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
                    override fun onItemChildClick(adapter: BaseListAdapter<*, *>,
                                                  view: View, i: Int) {
                        when (view.id) {
                            R.id.rl_post_item_task_wrapper -> {
                                // The position i from the click is the index removed from labels,
                                // so the count and list below follow that removal.
                                labels?.let { subtasks ->
                                    subtasks.removeAt(i)
                                    // Once the last subtask is removed, the count and list are
                                    // hidden and the icon is swapped, rather than showing an empty
                                    // list with a zero count.
                                    if (subtasks.size == 0) {
                                        (findCachedViewById(R.id.tv_child_task_number) as TextView).visibility = View.GONE
                                        (findCachedViewById(R.id.rv_task) as RecyclerView).visibility = View.GONE
                                        // icon shown once no subtasks are left
                                        (findCachedViewById(R.id.iv_subtask) as ImageView).setImageResource(2131558614)
                                    } else {
                                        (findCachedViewById(R.id.tv_child_task_number) as TextView).text = subtasks.size.toString()
                                    }
                                }
                                sortOrder.notifyDataSetChanged()
                            }
                        }
                    }
                })
            }

            (findCachedViewById(R.id.rv_task) as RecyclerView).visibility = View.VISIBLE
        }
    }

    fun onAddImageClick(v: View) {
        collapseAll()
        setSelectedIndex(0)

        if ((findCachedViewById(R.id.rv_img) as RecyclerView).visibility == View.GONE) {
            (findCachedViewById(R.id.rv_img) as RecyclerView).visibility = View.VISIBLE
        }

        // The image adapter is built only once; later clicks just show the list again and do not
        // reload images.
        if (imageAdapter == null) {
            imageAdapter = ImageAdapter(context)
            (findCachedViewById(R.id.rv_img) as RecyclerView).adapter = imageAdapter
            imageAdapter!!.setItems(images)
            imageAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseListAdapter<*, *>,
                                              view: View, i: Int) {
                    when (view.id) {
                        R.id.cv_min_post_item_wrapper -> {
                            // The clicked position indexes straight into images, so the entry
                            // equal to "add" must be in that list to open the picker.
                            val label = images!![i]
                            // the "add" entry opens the picker instead of an image
                            if (label.equals("add")) {
                                openImagePicker()
                            }
                        }
                    }
                }
            })
        }
    }

}
