package app.ui.core.core.feature.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.lpkk.ukdk.schedule.OGHHYLSLG
import com.ys.memo.kiharu.R
import app.calendar.settings.db.SettingsRecord
import lib.base.core.BaseDialogFragment2

class CategoryAdapter : BaseDialogFragment2() {

    private var settingsRecord: SettingsRecord? = null
    private var photoPaths: MutableList<String>? = null
    private lateinit var remarkDialog: RemarkDialog
    private var dateRangeDialog: DateRangeDialog? = null
    private var photoAdapter: PhotoAdapter? = null
    private var projectListPresenter: ProjectListPresenter? = null
    private var stateFlag = false
    private var hostContext: Context? = null

    interface OnDismissCallback {
        fun onAction(record: SettingsRecord?)
    }

    private fun onPostponeClick(view: View?) {
        var selected = requireView().findViewById<ImageView>(R.id.iv_is_postpone)
        selected.isSelected = !requireView().findViewById<ImageView>(R.id.iv_is_postpone).isSelected
        // The record follows the icon's new selected state, so each tap flips both together.
        settingsRecord!!.setPostpone(requireView().findViewById<ImageView>(R.id.iv_is_postpone).isSelected)
        if (requireView().findViewById<ImageView>(R.id.iv_is_postpone).isSelected) {
            requireView().findViewById<ImageView>(R.id.iv_is_postpone)
                .setImageResource(2131558580)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_is_postpone)
                .setImageResource(2131558579)
        }
    }

    private fun onWaitTransactClick(view: View?) {
        // Selection is cleared before the tab switch so only this option ends up highlighted.
        clearSelection()
        setTabIndex(0)
        var visibility = requireView().findViewById<TextView>(R.id.isWaitTransact)
        if (visibility.visibility == View.GONE) {
            visibility.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_matter)
                .setImageResource(2131558605)
            // The record's wait-transact flag follows the label visibility: visible means true,
            // gone means false.
            settingsRecord!!.setWaitTransact(true)
        } else {
            requireView().findViewById<ImageView>(R.id.iv_matter)
                .setImageResource(2131558607)
            requireView().findViewById<TextView>(R.id.isWaitTransact).visibility = View.GONE
            settingsRecord!!.setWaitTransact(false)
        }
    }
    private fun onHideTaskClick(view: View?) {
        clearSelection()
        requireView().findViewById<RecyclerView>(R.id.rv_task).visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any exception while handling a result is swallowed, so a failed result leaves the dialog
        // open and unchanged.
        try {
            super.onActivityResult(requestCode, resultCode, data)

            // 100/101: photos returned by the picker; 1001: back from the storage permission screen
            if (requestCode == 100 && resultCode == 101) {
                data?.let {
                    var photos = it.getStringArrayListExtra("photos")
                    // The list is created lazily on the first picker result so later results can
                    // be added to it.
                    if (null == photoPaths) {
                        photoPaths = mutableListOf()
                    }
                    photos?.let { p ->
                        photoPaths?.addAll(0, p)
                    }
                    imageAdapter!!.notifyDataSetChanged()
                    if (photoPaths != null) {
                        requireView().findViewById<ImageView>(R.id.iv_pic)
                            .setImageResource(2131558610)
                    }
                }
            }
            if (requestCode == 1001) {
                // On Android 11 and above the picker is opened only once all-files access is
                // granted; without it a toast is shown and nothing is opened.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                    ToastUtils.show("无法使用文件权限")
                } else {
                    // The current photo count is passed so the picker can account for photos
                    // already chosen, e.g. 3 existing paths send 3.
                    val selectorqNumber = photoPaths?.let { it.size } ?: 0
                    startActivityForResult(
                        Intent(hostContext, OGHHYLSLG::class.java)
                            .putExtra("isSelectorqNumber", selectorqNumber), 100
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog = super.onCreateDialog(savedInstanceState)
        // The show listener gets the dialog so it can act on it once it is displayed.
        dialog.setOnShowListener(DialogShowListener(dialog))
        return dialog
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(2131492928, container, false)
        return view
    }


    override fun onResume() {
        // Window size is set before super.onResume so the dialog shows full screen; this needs the
        // dialog and its window to exist.
        val layoutParams: WindowManager.LayoutParams = dialog!!.window!!.attributes
        // 全屏显示
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT  //全屏的高
        dialog!!.window!!.attributes = layoutParams
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data loads only after the view exists, since the handlers look up views through
        // requireView.
        loadData()

    }
}
