// Stand-in for the kotlin-android-extensions synthetic views of layout activity_photo_selector
// (the compiler plugin is gone from Kotlin 2): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_photo_selector

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ys.memo.kiharu.R

/**
 * Each read calls findViewById; the plugin cached views.
 */
val Activity.fl_container: FrameLayout get() = findViewById(R.id.fl_container)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.ly_top_title: View get() = findViewById(R.id.ly_top_title)
val Activity.tv_next_step: TextView get() = findViewById(R.id.tv_next_step)
val Activity.tv_selector_number: TextView get() = findViewById(R.id.tv_selector_number)
val Activity.rv_photo_album: RecyclerView get() = findViewById(R.id.rv_photo_album)
