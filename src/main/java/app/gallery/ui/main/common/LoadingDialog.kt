/*
 * Shows a modal loading indicator that inflates loading_progress under LoadingDialogTheme, ignores
 * back presses and outside touches, and centres a wrap-content window before calling afterCreate.
 */
package app.gallery.ui.main.common

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager

import app.gallery.R

/**
 * A null context passes the type check but throws at the !! before Dialog is built.
 */
class LoadingDialog(context: Context?) : Dialog(context!!, R.style.LoadingDialogTheme) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loading_progress)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window: Window = window!!
        val params: WindowManager.LayoutParams = window.attributes
        params.gravity = Gravity.CENTER
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        afterCreate()
    }

    fun afterCreate() {
    }
}
