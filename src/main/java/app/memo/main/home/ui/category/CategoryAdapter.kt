package app.memo.main.home.ui.category

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import com.ys.memo.kiharu.R
import app.calendar.settings.db.SettingsRecord
import base.dialog.main.BaseDialogFragment2

class CategoryAdapter : BaseDialogFragment2() {

    var mContext: Context? = null
    var viewCache = mutableMapOf<Int, View>()

    interface DismissCallback {
        fun onDismiss(record: SettingsRecord)
    }

    var dismissCallback: DismissCallback? = null


    fun setDismissListener(listener: DismissCallback) { dismissCallback = listener }



    override fun onDestroyView() {
        super.onDestroyView()
        // The cache holds views of the destroyed layout, so it must be emptied or a recreated view
        // would get stale references.
        clearFindViewByIdCache()
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    // Looks a view up by id, caching it once found
    fun findCachedViewById(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            // Before the view exists or after it is destroyed this returns null without caching
            // anything.
            val root = view ?: return null
            // Only a non-null lookup is cached, so an id not found now is searched for again on
            // the next call rather than remembered as missing.
            cached = root.findViewById<View>(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }


    // Once the dialog is shown, waits briefly before acting on the title field
    inner class DialogShowListener(dialog: Dialog) : DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface) {
            // The delayed call runs only when the root layout is found; otherwise the title field
            // is never acted on.
            if ((findCachedViewById(R.id.fl_root) as RelativeLayout?) != null) {
                (findCachedViewById(R.id.fl_root) as RelativeLayout?)?.postDelayed({ focusTitleIfPresent(this@CategoryAdapter) }, 50)
            }
        }

        fun focusTitleIfPresent(fragment: CategoryAdapter) {
            (fragment.findCachedViewById(R.id.et_title) as EditText?)?.let {
                fragment.showTitleInput(1)

            }
        }
    }

}
