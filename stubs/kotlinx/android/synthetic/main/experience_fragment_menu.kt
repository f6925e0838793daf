// Stand-in for the kotlin-android-extensions synthetic views of layout experience_fragment_menu
// (the compiler plugin is gone from Kotlin 2): each property looks its view up by id in the
// fragment's view.
package kotlinx.android.synthetic.main.experience_fragment_menu

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ys.memo.kiharu.R

/**
 * Each read searches again; the plugin cached views.
 */
val Fragment.tv_title: TextView get() = requireView().findViewById(R.id.tv_title)
val Fragment.iv_jb: ImageView get() = requireView().findViewById(R.id.iv_jb)
val Fragment.iv_rxkt: ImageView get() = requireView().findViewById(R.id.iv_rxkt)
val Fragment.iv_znbm: ImageView get() = requireView().findViewById(R.id.iv_znbm)
val Fragment.iv_nlbh: ImageView get() = requireView().findViewById(R.id.iv_nlbh)
val Fragment.iv_xqkk: ImageView get() = requireView().findViewById(R.id.iv_xqkk)
