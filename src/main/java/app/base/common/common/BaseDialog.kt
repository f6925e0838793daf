package app.base.common.common

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ys.memo.kiharu.R

/**
 * A plain dialog: its layout between an optional title and footer, over a dimmed window.
 * Subclasses set layoutId in an initializer, so it is read in onCreate, not in the constructor.
 */
abstract class BaseDialog(context: Context) : Dialog(context, R.style.dialog) {

    abstract val layoutId: Int

    abstract fun initViews()

    abstract fun titleView(): View?

    abstract fun footerView(): View?

    abstract fun dimAmount(): Float

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title, the inflated layout and the footer are stacked top to bottom, in that order.
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        titleView()?.let { content.addView(it) }
        // With attachToRoot true, the layout's root goes into content and takes its layout params
        // from the LinearLayout.
        LayoutInflater.from(context).inflate(layoutId, content, true)
        footerView()?.let { content.addView(it) }
        setContentView(content)
        window?.setDimAmount(dimAmount())
        // initViews runs last, after setContentView, so subclasses can already find their views.
        initViews()
    }
}
