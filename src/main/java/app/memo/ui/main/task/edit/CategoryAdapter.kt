package app.memo.ui.main.task.edit

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.data.db.entity.AuthService
import app.memo.ui.main.task.controller.TaskController
import app.memo.ui.main.task.model.Project
import app.memo.ui.main.task.viewmodel.TaskViewModel
import base.ui.dialog.BaseDialogFragment2
import com.ys.memo.kiharu.R

class CategoryAdapter : BaseDialogFragment2() {
    var ctx: Context? = null

    val dismissCallbackLazy: Lazy<TaskViewModel>

    var priorityDialog: PriorityDialog? = null

    var projectDialog: ProjectListPresenter? = null

    val callback2: TaskViewModel
        get() = dismissCallbackLazy.value

    val currentContext: Context?
        get() = ctx

    // Code 1 focuses the title and shows the soft keyboard; any other code hides it if keyboardHidden is set
    fun toggleKeyboard(opCode: Int) {
        val inputManager =
            (findCachedViewById(R.id.et_title) as EditText).context.getSystemService(
                Context.INPUT_METHOD_SERVICE) as InputMethodManager

        when (opCode) {
            1 -> {
                (findCachedViewById(R.id.et_title) as EditText).isFocusable = true
                (findCachedViewById(R.id.et_title) as EditText).isFocusableInTouchMode = true
                (findCachedViewById(R.id.et_title) as EditText).requestFocus()
                inputManager.showSoftInput(findCachedViewById(R.id.et_title) as EditText,
                    InputMethodManager.SHOW_FORCED)
                // Toggling after showSoftInput makes the keyboard appear even when the request is
                // ignored because the view was not yet focused.
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY)
            }

            else -> if (keyboardHidden) {
                inputManager.hideSoftInputFromWindow(
                    (findCachedViewById(R.id.et_title) as EditText).windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
                // Toggling with both flags at zero flips the current keyboard state, so this runs
                // after the hide call on the same input manager.
                inputManager.toggleSoftInput(0, 0)
            }
        }
    }

    var keyboardHidden = true
    fun showProjectDialog() {
        hideOptionalViews()
        // One project dialog is created lazily and reused, so later calls keep the project it was
        // built with; selectProject below sets the current one.
        if (projectDialog == null) {
            projectDialog = ProjectListPresenter(ctx, currentProject)
        }

        projectDialog!!.setOnProjectSelectedListener(object : ProjectListPresenter.OnProjectSelectedListener {
            override fun onProjectSelected(project: Project?) {
                // The mode is set to 1 before the chosen project is applied; the project may be
                // null.
                updateMode(this@CategoryAdapter, 1)
                applyProject(this@CategoryAdapter, project)
            }
        })
        // The keyboard is hidden before the dialog shows, but only while keyboardHidden is true.
        toggleKeyboard(0)
        projectDialog!!.showNow(childFragmentManager, "selecotProjectDialog")
        // Selection is applied after showNow, which commits the dialog synchronously so its views
        // exist.
        projectDialog!!.selectProject(currentProject)
    }

    interface DismissCallback {

        fun onItemSelected(item : AuthService?)

    }


    /**
     * Only views that are currently visible are switched to GONE, and views already hidden are
     * left unchanged.
     */
    fun hideOptionalViews() {
        if ((findCachedViewById(R.id.ly_more) as LinearLayout).visibility == View.VISIBLE) {
            (findCachedViewById(R.id.ly_more) as LinearLayout).visibility = View.GONE
        }
        if ((findCachedViewById(R.id.rv_img) as RecyclerView).visibility == View.VISIBLE) {
            (findCachedViewById(R.id.rv_img) as RecyclerView).visibility = View.GONE
        }
        if ((findCachedViewById(R.id.rv_task) as RecyclerView).visibility == View.VISIBLE) {
            (findCachedViewById(R.id.rv_task) as RecyclerView).visibility = View.GONE
        }
    }

    val currentTaskController: TaskController?
        get() = taskController


}
