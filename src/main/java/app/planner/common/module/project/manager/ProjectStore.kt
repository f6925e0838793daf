/*
 * Stores the project list as one Gson JSON array under the preferences key project_manager. Each
 * change loads the whole list, edits it in memory and writes all of it back.
 */
package app.planner.common.module.project.manager

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.data.core.core.core.PrefsStore
import app.planner.common.module.project.model.ProjectItem

object ProjectStore {

    /**
     * Removes the stored item whose id matches beanSup's, then writes the rest back, or writes an
     * empty string once none remain, because saveList skips empty lists. It returns true even when
     * no id matched, and false only when an exception is thrown, for example on malformed stored
     * JSON.
     */
    fun onDismiss(beanSup: ProjectItem): Boolean {
        var isFlag = false
        try {
            val listItems = loadList()
            var bean: ProjectItem? = null
            for (item in listItems) {
                if (item.id == beanSup.id) {
                    bean = item
                }
            }
            if (bean != null) {
                listItems.remove(bean)
            }
            if (listItems.size > 0)
                saveList(listItems)
            else
                PrefsStore.putString("project_manager", "")
            isFlag = true
        } catch (e: Exception) {
            isFlag = false
        }
        return isFlag

    }

    fun saveList(list: MutableList<ProjectItem>) {
        if (list.isEmpty()) {
            return
        }
        val str = Gson().toJson(list)
        PrefsStore.putString("project_manager", str)
    }

    fun addItem(item: ProjectItem) {
        val lists = loadList()
        lists.add(item)
        saveList(lists)
    }

    /**
     * An empty or absent string gives a new empty list.
     */
    fun loadList(): MutableList<ProjectItem> {
        val str = PrefsStore.getString("project_manager")
        if (TextUtils.isEmpty(str)) {
            return ArrayList()
        } else {
            val type = object : TypeToken<List<ProjectItem>>() {

            }.type
            return Gson().fromJson(str, type)
        }
    }

}
