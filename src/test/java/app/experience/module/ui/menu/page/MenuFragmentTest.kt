/*
 * Opens MainActivity, switches to the tab behind ll_two and taps the menu buttons, reading the
 * intent each tap starts. The report button opens FeedbackActivity without a login. The four
 * feature buttons open LoginActivity until is_login is set in PrefsStore.
 */
package app.experience.module.ui.menu.page

import android.view.View
import android.widget.LinearLayout
import app.auth.LoginActivity
import app.data.core.core.core.PrefsStore
import com.dorvetor.lpkk.ukdk.MainActivity
import com.dorvetor.lpkk.ukdk.utffg.FeedbackActivity
import com.dorvetor.lpkk.ukdk.vbsfgg.functiondisplay.FunctionDisplayActivity
import com.ys.memo.kiharu.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import testsupport.AppTest

class MenuFragmentTest : AppTest() {

    @Test
    fun featuresOpenOnlyAfterLoginAndReportNeedsNone() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<LinearLayout>(R.id.ll_two).performClick()
        ShadowLooper.idleMainLooper()
        // single fails unless exactly one visible MenuFragment exists.
        val menu = main.supportFragmentManager.fragments.single { it is MenuFragment && it.isVisible }.requireView()
        fun tap(id: Int): android.content.Intent {
            menu.findViewById<View>(id).performClick()
            ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS)
            return shadowOf(main).nextStartedActivity
        }

        val report = tap(R.id.iv_jb)
        assertEquals(FeedbackActivity::class.java.name, report.component!!.className)
        assertEquals(11, report.getIntExtra("jubao_type", 0))

        val features = listOf(R.id.iv_rxkt, R.id.iv_znbm, R.id.iv_nlbh, R.id.iv_xqkk)
        for (id in features) assertEquals(LoginActivity::class.java.name, tap(id).component!!.className)

        PrefsStore.putBoolean("is_login", true)
        // map taps all four buttons in order before any intent is checked.
        val opened = features.map { tap(it) }
        opened.forEach { assertEquals(FunctionDisplayActivity::class.java.name, it.component!!.className) }
        // Each feature button passes its own type: iv_rxkt 6, iv_znbm 3, iv_nlbh 4, iv_xqkk 9.
        assertEquals(listOf(6, 3, 4, 9), opened.map { it.getIntExtra("type", 0) })
    }
}
