package app.base.common.common.common

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ys.memo.kiharu.R

/**
 * A plain dialog shown over an activity: its layout between an optional header and footer.
 * Subclasses set layoutId in an initializer, so it is read in onCreate, not in the constructor.
 */
abstract class CommonDialog(activity: Activity) : Dialog(activity, R.style.dialog) {

    abstract val headerView: View?

    abstract val layoutId: Int

    abstract fun setupViews()

    abstract fun getFooterView(): View?

    abstract val dimAmount: Float

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The header, the inflated layout and the footer are stacked top to bottom, in that order.
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        headerView?.let { content.addView(it) }
        // With attachToRoot true, the layout's root goes into content and takes its layout params
        // from the LinearLayout.
        LayoutInflater.from(context).inflate(layoutId, content, true)
        getFooterView()?.let { content.addView(it) }
        setContentView(content)
        window?.setDimAmount(dimAmount)
        // setupViews runs last, after setContentView, so subclasses can already find their views.
        setupViews()
    }
}
