/*
 * Project dialog that collects an icon, a colour and, for type 1, a name, and hands them to
 * OnConfirmListener on confirm. setupView calls initViews, which builds 18 icon and 18 colour
 * items and wires both grids and both buttons. Choices are kept as 1-based indices in selectedIcon
 * and selectedColor, with 0 meaning none chosen. A colour tap recolours the chosen icon, and an
 * icon tap is ignored until a colour is chosen.
 */
package com.ui.memo.main.page.project.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.data.memo.main.local.model.ProjectColorItem
import com.data.memo.main.local.model.ProjectIconItem
import app.planner.common.module.project.manager.ColorMap
import com.ui.memo.main.page.project.adapter.ProjectIconAdapter
import com.ui.memo.main.page.project.adapter.ProjectBgAdapter
import com.ys.memo.kiharu.R
import memo.common.base.frame.core.dialog.DialogFragment as BaseDialogFragment

class CreateProjectDialog(
    val mcontext: Context,
    val type: Int // 1 填写名称并选择图标和颜色 2 仅选择颜色
) : BaseDialogFragment() {
    private var listener: OnConfirmListener? = null
    private var iconItems: MutableList<ProjectIconItem> = ArrayList()
    /**
     * 0 means no icon is chosen; confirm rejects that for type 1.
     */
    private var selectedIcon = 0
    private var colorItems: MutableList<ProjectColorItem> = ArrayList()
    /**
     * 0 means no colour is chosen; confirm rejects that for every type.
     */
    private var selectedColor = 0
    private val iconAdapter by lazy { ProjectIconAdapter() }
    private val bgAdapter by lazy { ProjectBgAdapter() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CommonDialogStyle)
    }

    fun setListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.dialog_project_select

    fun clearProjectName() {
        // view is null while no layout exists, and only then is clearing skipped.
        if (view?.findViewById<EditText>(R.id.et_project_name) != null) {
            requireView().findViewById<EditText>(R.id.et_project_name).setText("")
        }
    }

    fun setMonthViewBackground(monthViewBackground: String) {
        // The list stays empty until initViews runs, so before setupView nothing happens. The name
        // must be a ColorMap key or !! throws; level n checks item n-1, and level 0 checks the
        // first item.
        if (colorItems.size > 0) {
            //Object整数
            selectedColor = ColorMap.levelsByColorName()[monthViewBackground]!!
            if (selectedColor != 0) {
                colorItems[selectedColor - 1].isChecked = true
            } else {
                colorItems[selectedColor].isChecked = true
            }
            bgAdapter.notifyDataSetChanged()
        }
    }

    private fun initViews() {
        // Type 2 shows only the colour grid; type 1 starts with the first icon and first colour
        // chosen, as initIcons and initColors mark them.
        if (type == 2) {
            requireView().findViewById<EditText>(R.id.et_project_name).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.ry_project).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_color_tip).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_title).text = "选择颜色"
        } else {
            selectedIcon = 1
            selectedColor = 1
        }
        // Fresh lists on each setup, so a recreated view does not append to the old items.
        iconItems = ArrayList()
        colorItems = ArrayList()
        val cancelButton = requireView().findViewById<TextView>(R.id.tv_cancle)
        cancelButton.setOnClickListener { view: View? -> dismiss() }
        val confirmButton = requireView().findViewById<TextView>(R.id.tv_confirm)
        confirmButton.setOnClickListener { view ->
            if (listener != null) {
                // Checks run in order, and the first failing one shows a toast and keeps the
                // dialog open; without a listener the button does nothing.
                if (requireView().findViewById<EditText>(R.id.et_project_name).text.toString().trim()
                    .isEmpty() && type == 1) {
                    Toast.makeText(mcontext, "项目名称不能为空", Toast.LENGTH_SHORT).show()
                } else if (selectedIcon == 0 && type == 1) {
                    Toast.makeText(mcontext, "请选择一个项目图标", Toast.LENGTH_SHORT).show()
                } else if (selectedColor == 0) {
                    Toast.makeText(mcontext, "请选择一个颜色", Toast.LENGTH_SHORT).show()
                } else {
                    // The name goes out untrimmed, though the empty check trimmed it.
                    listener!!.onConfirm(
                        selectedIcon,
                        selectedColor,
                        requireView().findViewById<EditText>(R.id.et_project_name).text.toString()
                    )
                    dismiss()
                }
            }
        }
        initIcons()
        val icons = requireView().findViewById<RecyclerView>(R.id.ry_project)
        if (icons != null) {
            icons.adapter = iconAdapter
            iconAdapter.setOnItemClickListener { adapter, view, position ->
                if (selectedColor != 0) {
                    //把其他的都设置为0
                    for (i in iconItems.indices) {
                        // Clearing every icon leaves only the tapped one with a non-zero color,
                        // which the icon adapter draws fully opaque.
                        iconItems[i].color = 0
                    }
                    iconItems[position].color = selectedColor
                    // Tapping position 4 sets selectedIcon to 5.
                    selectedIcon = position + 1
                    iconAdapter.notifyDataSetChanged()
                }
            }
        }
        iconAdapter.setData(iconItems)
        initColors()
        val bgs = requireView().findViewById<RecyclerView>(R.id.ry_project_bg)
        if (bgs != null) {
            bgs.adapter = bgAdapter
        }
        // Tapping position 2 sets selectedColor to 3 and checks only that swatch.
        bgAdapter.setOnItemClickListener { adapter, view, position ->
            selectedColor = position + 1
            for (i in colorItems.indices) {
                colorItems[i].isChecked = false
            }
            colorItems[position].isChecked = true
            bgAdapter.notifyDataSetChanged()
            // If an icon is chosen, it takes the swatch's colour value and only its row is
            // redrawn.
            if (selectedIcon != 0) {
                iconItems[selectedIcon - 1].color = colorItems[position].colorValue
                iconAdapter.notifyItemChanged(selectedIcon - 1)
            }
        }
        bgAdapter.setData(colorItems)
    }

    private fun initIcons() {
        // Positions 1 to 18 become drawable levels in the adapter.
        for (i in 1..18) {
            val item = ProjectIconItem()
            item.color = 0
            item.position = i
            iconItems.add(item)
        }
        if (type == 1) {
            iconItems[0].color = 1
            iconAdapter.notifyDataSetChanged()
        }
    }

    private fun initColors() {
        for (i in 1..18) {
            val item = ProjectColorItem()
            item.position = i
            item.isChecked = false
            colorItems.add(item)
        }
        if (type == 1) {
            colorItems[0].isChecked = true
            bgAdapter.notifyDataSetChanged()
        }
    }

    override fun setupView(view: View?, savedInstanceState: Bundle?) {
        super.setupView(view, savedInstanceState)
        initViews()
    }

    fun interface OnConfirmListener {
        fun onConfirm(iconIndex: Int, colorIndex: Int, name: String?)
    }

}
