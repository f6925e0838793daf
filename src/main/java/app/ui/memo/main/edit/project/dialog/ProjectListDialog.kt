/*
 * Shows a selectable list of projects in a dialog and reports the chosen one to a listener each
 * time dismiss is called, including from the cancel button. On view creation, setupViews calls
 * loadProjects, which fills projectList with stored items plus five built-in entries, then binds
 * it to the adapter. The current choice lives both in the items' isSelected flags and in
 * selectedItem, and confirm copies the first flagged item into selectedItem. New projects come
 * from a child CreateProjectDialog and go to ProjectStore as well as the list; deletions remove
 * items from both.
 */
package app.ui.memo.main.edit.project.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.ys.memo.kiharu.R

import common.utils.lib.core.ClickThrottle;
import common.core.lib.util.ToastUtils;
import app.planner.common.module.project.model.ProjectItem;
import app.planner.common.module.project.manager.ProjectStore;
import shell.feature.base.util.runCallback;
import com.ui.memo.main.page.project.dialog.CreateProjectDialog;
import app.ui.memo.main.edit.project.adapter.ProjectAdapter;
import memo.common.base.frame.core.dialog.DialogFragment as BaseDialogFragment;

/**
 * 项目列表弹窗
 */
class ProjectListDialog : BaseDialogFragment {
    /**
     * Backs the adapter directly, so adapter positions index into this list.
     */
    private val projectList = mutableListOf<ProjectItem>()
    private var dismissCallback: OnProjectSelectedListener? = null
    lateinit var mcontext: Context
        private set
    //默认选中项目
    var selectedItem: ProjectItem? = null

    private val adapter by lazy { ProjectAdapter() }
    @JvmName("setDismissCallback1")
    fun setDismissCallback(listener: OnProjectSelectedListener) {
        this.dismissCallback = listener
    }
    private var createProjectDialog: CreateProjectDialog? = null
    constructor() : super()
    /**
     * The no-argument constructor leaves mcontext unset, and onCreate fills it in.
     */
    constructor(mcontext: Context, selectedItem: ProjectItem?) : super() {
        this.mcontext = mcontext
        this.selectedItem = selectedItem
    }

    fun setupViews() {
        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            (mcontext as Activity).runCallback {
                if (projectList.isNotEmpty()) {
                    for (i in 0 until projectList.size) {
                        if (projectList[i].isSelected) {
                            selectedItem = projectList[i]
                            break
                        }
                    }
                       if (selectedItem==null){
                           Toast.makeText(mcontext, "请选择项目", Toast.LENGTH_SHORT).show()
                           return@runCallback
                       }
                    dismiss()
                }
            }
        }
        // The list is filled before it is handed to the adapter, so the first layout already shows
        // it.
        loadProjects()
        val recyclerView: RecyclerView? = requireView().findViewById(R.id.ry_project)
        recyclerView?.let {
            it.adapter = adapter
            adapter.setData(projectList)
        }
        val tvCustom = requireView().findViewById<TextView>(R.id.tv_custom)
        ClickThrottle.setOnClickAction(tvCustom, object : ClickThrottle.OnClickAction {
            override fun onClick() {
                // The five built-in entries are never written to the store, so they do not count
                // toward this limit.
                if (ProjectStore.loadList().size == 10) {
                    ToastUtils.showToast("自定义已达上限")
                    return
                }
                // The child dialog is created once and reused, but its listener is reset on each
                // click.
                if (createProjectDialog == null) {
                    createProjectDialog = CreateProjectDialog(mcontext, 1)
                }
                createProjectDialog?.setListener { category, switcher, projectName ->
                    for (item in projectList) {
                        item.isSelected = false
                    }
                    val time = System.currentTimeMillis()
                    // The list copy is flagged as selected and the stored copy is not; both share
                    // the same timestamp.
                    selectedItem = ProjectItem(projectName, category, switcher,true, time)
                    projectList.add(selectedItem!!)
                    adapter.notifyDataSetChanged()
                    ProjectStore.addItem(ProjectItem(projectName, category, switcher, false,time))
                }
                createProjectDialog!!.showNow(childFragmentManager, "newCreatProjectDialog")
            }
        })
        adapter.setOnItemChildClickListener{baseQuickAdapter,view, i ->
            if (view.id == R.id.fl_adapter) {
                // Selection is exclusive: every flag is cleared before the clicked position is
                // set.
                for (j in 0 until projectList.size) {
                    projectList[j].isSelected = false
                }
                projectList[i].isSelected = true
                adapter.notifyDataSetChanged()
            }
            // The item is deleted from storage as well as from the list; a default entry is
            // deleted the same way. A deleted selection is no longer reported.
            if (view.id == R.id.img_delete) {
                if (projectList[i].isSelected) selectedItem = null
                ProjectStore.onDismiss(projectList[i])
                projectList.removeAt(i)
                adapter.notifyDataSetChanged()
            }
        }
    }

    fun loadProjects() {
        //如果项目列表为空，则添加默认项目
        if (projectList.size == 0) {
            projectList.addAll(ProjectStore.loadList())
            projectList.add(0, ProjectItem("无", 0, 0, true))
            projectList.add(1, ProjectItem("工作", 1,18))
            projectList.add(2, ProjectItem("生活", 2,6))
            projectList.add(3,  ProjectItem("购物", 3,14))
            projectList.add(4, ProjectItem("旅行", 4,3))
        }
        //从外面传进来的默认项目不为空,设置选中项目
        if (projectList.size > 0 && !selectedItem?.name.isNullOrEmpty() && selectedItem?.count != 0) {
            for (i in 0 until projectList.size) {
                projectList[i].isSelected = false
                if (projectList[i].name == selectedItem!!.name) {
                    projectList[i].isSelected = true
                }
            }
        }
    }

    fun updateSelection(item: ProjectItem?) {
        selectedItem=item
        //传进来的选中项目是无，设置选中项目
        if (projectList.isNotEmpty() && (selectedItem == null || selectedItem!!.name.isNullOrEmpty() && selectedItem!!.count == 0)) {
            for (i in 0 until projectList.size) {
                projectList[i].isSelected = false
            }
            projectList[0].isSelected = true
        }
        loadProjects()
        adapter.notifyDataSetChanged()
    }

    override fun dismiss() {
        // The listener gets selectedItem, which may be null, whichever button closed the dialog.
        dismissCallback?.onProjectSelected(selectedItem)
        super.dismiss()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system restores is built without arguments and takes its host as context.
        if (!::mcontext.isInitialized) mcontext = requireActivity()
        // Called in onCreate so the style applies before the dialog window is built.
        setStyle(STYLE_NO_TITLE, R.style.CommonDialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId() = R.layout.dialog_project_list

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface OnProjectSelectedListener {
        fun onProjectSelected(selectedItem: ProjectItem?)

    }

}
