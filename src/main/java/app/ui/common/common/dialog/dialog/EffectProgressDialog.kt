/*
 * A dialog in the dialog style that shows the item_project layout, centred and sized to its
 * content. Neither the back button nor a touch outside can cancel it. setup runs last in onCreate,
 * after the window has been sized.
 */
package app.ui.common.common.dialog.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.ys.memo.kiharu.R

class EffectProgressDialog(context: Context) : Dialog(context, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.item_project)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.apply {
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
        }
        setup()
    }


    fun setup(){
    }
}
