// Stand-in for the kotlin-android-extensions synthetic views of layout activity_login (the
// compiler plugin is gone from Kotlin 2): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ys.memo.kiharu.R

/**
 * Each read calls findViewById; the plugin cached views.
 */
val Activity.rl_top: View get() = findViewById(R.id.rl_top)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_select_agree: ImageView get() = findViewById(R.id.iv_select_agree)
val Activity.tv_agreement: TextView get() = findViewById(R.id.tv_agreement)
val Activity.tv_get_sms: TextView get() = findViewById(R.id.tv_get_sms)
val Activity.tv_btn: TextView get() = findViewById(R.id.tv_btn)
val Activity.et_phone: EditText get() = findViewById(R.id.et_phone)
val Activity.et_sms: EditText get() = findViewById(R.id.et_sms)
