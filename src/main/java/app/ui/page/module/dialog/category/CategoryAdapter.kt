package app.ui.page.module.dialog.category

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.ys.memo.kiharu.R
import app.common.lib.ui.view.list.adapter.GroupAdapter
import app.common.lib.ui.view.list.adapter.ItemAdapter
import app.common.lib.ui.view.list.adapter.LabelAdapter
import app.common.lib.ui.view.list.adapter.OptionAdapter
import app.common.lib.ui.view.list.adapter.TagAdapter
import app.common.lib.ui.view.list.adapter.TaskAdapter
import app.common.lib.ui.view.list.page.PageAdapter
import app.service.core.auth.AuthService
import app.ui.page.module.dialog.action.CategoryAction
import app.ui.page.module.dialog.model.Task
import app.ui.page.module.dialog.model.TaskGroup
import app.ui.page.module.dialog.project.ProjectSelectDialog
import base.fragment.dialog.BaseDialogFragment2

/**
 * Holds the constructor's context, optional dialog and showAll flag in fields set during init;
 * lateinit members must be assigned before first read or access throws.
 */
class CategoryAdapter(mContext: Context, projectSelectDialog: ProjectSelectDialog?, showAll: Boolean) : BaseDialogFragment2() {
    private lateinit var pageAdapter: PageAdapter
    private lateinit var viewCache: MutableMap<Int, View>

    private var taskList: List<Task>? = null
    private var authService: AuthService? = null
    private var taskAdapter: TaskAdapter? = null
    private var dismissCallback: DismissCallback? = null
    private var groupAdapter: GroupAdapter? = null
    private var taskGroup: TaskGroup? = null
    private var tagAdapter: TagAdapter? = null
    private var titles: List<String>? = null
    private var optionAdapter: OptionAdapter? = null
    private var itemAdapter: ItemAdapter? = null
    private var labelAdapter: LabelAdapter? = null

    private var showAll: Boolean = false
    private var isExpanded: Boolean = false
    private var dialogFragment: ProjectSelectDialog? = null

    private lateinit var context: Context

    interface DismissCallback {
        fun onDismiss(authService: AuthService)
    }

    init {
        this.context = mContext
        this.dialogFragment = projectSelectDialog
        this.showAll = showAll
        // Starts empty; findCachedViewById can fill it by view id, so each id is only looked up
        // once.
        this.viewCache = mutableMapOf()
    }

    /**
     * Built on first use, so currentContext() is only called once the action is needed, not during
     * construction.
     */
    private val categoryAction: CategoryAction by lazy { CategoryAction(currentContext(), 0) }

    // Click handler: hides the task list
    private fun onHideTasksClick(view: View) {
        // State is reset before the list is hidden, so it is cleared even though the list is no
        // longer visible.
        resetState()
        (findCachedViewById(R.id.rv_task) as RecyclerView).visibility = View.GONE
    }

    // Click handler: goes back to the first page and shows the "more" section
    private fun onShowMoreClick(view: View) {
        resetState()
        // Returns to page 0 before the "more" section is shown, since that section is changed
        // after the page switch.
        switchPage(0)
        // Only a GONE section is made visible; a section in any other state is left unchanged.
        if ((findCachedViewById(R.id.ly_more) as LinearLayout).visibility == View.GONE) {
            (findCachedViewById(R.id.ly_more) as LinearLayout).visibility = View.VISIBLE
        }
    }

}
