package com.dorvetor.lpkk.ukdk.category

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.provider.Settings
import app.auth.AuthService
import app.dialog.BaseDialogFragment2
import app.dialog.PermissionDeniedDialog
import app.dialog.PermissionDialog
import app.dialog.ProjectSelectDialog
import app.permission.utils.getStoragePermissions
import app.permission.utils.hasPermissions
import com.dorvetor.lpkk.ukdk.schedule.PhotoSelectorActivity

class CategoryAdapter : BaseDialogFragment2() {

    interface ActionCallback {
        fun onAction(result: AuthService)
    }

    var selectedItems: MutableList<String>? = null

    private var sortOrder: SortOrder? = null
    private var resultHolder: ResultHolder? = null
    private var hasStorageAccess = true
    private var dateRangeDialog: DateRangeDialog? = null
    private var appContext: Context? = null

    @SuppressLint("CheckResult")
    fun checkStorageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ needs all-files access before the photo selector opens
            requestManageAccess(REQ_MANAGE_ACCESS) {
                // The extra carries how many items are already selected, with 0 for a null or
                // empty list. For example, three selected items pass 3.
                startActivityForResult(Intent(requireAppContext(), PhotoSelectorActivity::class.java).putExtra("isSelectorqNumber", if (selectedItems?.isNotEmpty() == true) selectedItems?.size ?: 0 else 0), REQ_PICK_PHOTOS)
            }

        } else {
            // Below Android 11 the selector opens directly only when every storage permission from
            // getStoragePermissions is already held.
            if (hasPermissions(*getStoragePermissions())) {
                startActivityForResult(Intent(appContext, PhotoSelectorActivity::class.java).putExtra("isSelectorqNumber", if (selectedItems?.isNotEmpty() == true) selectedItems?.size ?: 0 else 0), REQ_PICK_PHOTOS)
            } else {
                // Explain first, then ask for the storage permissions at runtime
                PermissionDialog(requireActivity(), 0).apply {
                    setDismissCallback(object : PermissionDialog.DismissCallback() {
                        @SuppressLint("CheckResult")
                        override fun onDismiss() {
                            ProjectSelectDialog(requireActivity()).select(*getStoragePermissions()).apply {
                                // A denial shows the denied dialog and leaves the selector closed;
                                // the user must start this flow again to retry.
                                setOnConfirmListener { permission ->
                                    if (permission.granted) {
                                        startActivityForResult(Intent(requireAppContext(), PhotoSelectorActivity::class.java).putExtra("isSelectorqNumber", if (selectedItems?.isNotEmpty() == true) selectedItems?.size ?: 0 else 0), REQ_PICK_PHOTOS)
                                    } else {
                                        PermissionDeniedDialog(requireActivity()).show()
                                    }
                                }
                            }
                        }
                    })
                }.show()
            }
        }
    }

    /**
     * Opens the photo selector only through the callback, and only when all-files access is
     * already held or the device is below Android 11. Otherwise an explanation dialog is shown
     * and, on dismiss, the system all-files settings screen opens under requestCode; the callback
     * is then never invoked, so nothing here opens the selector after the user returns.
     */
    fun requestManageAccess(requestCode: Int, callback: (() -> Unit)? = null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            PermissionDialog(requireActivity(), 0).apply {
                setDismissCallback(object : PermissionDialog.DismissCallback() {
                    @SuppressLint("CheckResult")
                    override fun onDismiss() {
                        startActivityForResult(
                            Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION),
                            requestCode
                        )
                    }
                })
            }.show()

        } else {
            callback?.invoke()
        }
    }

    /**
     * Separate request codes let the settings return and the photo selection result be told apart
     * when results come back.
     */
    companion object {
        private const val REQ_MANAGE_ACCESS = 1001
        private const val REQ_PICK_PHOTOS = 100
    }
}
