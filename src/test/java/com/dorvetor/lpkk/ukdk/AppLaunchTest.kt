/*
 * Starts the app the way the launcher does and checks the splash's agreement dialog. Accepting
 * stores the agreement, waits for a guest token and for the clock to pass the splash, and then
 * expects MainActivity with the home tab selected. Rejecting finishes the splash without starting
 * anything. A separate test clicks through the tabs in a set order, checks that exactly one
 * fragment is visible each time and which analytics events were recorded, and then sends back
 * twice.
 */
package com.dorvetor.lpkk.ukdk

import android.app.Activity
import android.content.DialogInterface
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import app.data.core.core.core.PrefsStore
import com.ys.memo.kiharu.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import shell.feature.base.util.AgreementPrefs
import testsupport.AppTest

/** The app from its launcher: the splash's agreement, then the main screen and its tabs. */
class AppLaunchTest : AppTest() {

    private fun launch(): Activity {
        // The activity class is read from the launcher intent, so the test reaches whatever
        // activity the manifest marks as the launcher without naming it.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun agreementButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun agreeingStartsTheMainScreenAfterTheSplash() {
        val splash = launch()
        agreementButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(AgreementPrefs.agreementStatus)
        // The guest token comes from the server while the splash waits.
        waitFor { PrefsStore.getString("login_token").isNotEmpty() }
        // Advancing the clock four seconds lets the splash's delayed start run, after which the
        // started intent is MainActivity's.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        waitFor { PrefsStore.getString("user_agreement").isNotEmpty() }
        // The agreement URL is built on the test server's base, so it is only stored after the
        // server has answered.
        assertEquals(server.baseUrl + "protocol/2.html", PrefsStore.getString("user_agreement"))

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertTrue(main.findViewById<LinearLayout>(R.id.ll_one).isSelected)
        // The home tab's schedules are read in the background before the test ends.
        waitFor { main.homeFragment!!.viewModel.scheduleList.value != null }
    }

    @Test
    fun rejectingClosesTheSplash() {
        val splash = launch()
        agreementButton(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(AgreementPrefs.agreementStatus)
        assertTrue(splash.isFinishing)
        // Five seconds of clock pass without any activity being started after the rejection.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(null, shadowOf(splash).nextStartedActivity)
        // The agreement pages' request, sent when the splash opens, is answered before the test ends.
        waitFor { PrefsStore.getString("user_agreement").isNotEmpty() }
    }

    @Test
    fun eachTabShowsAlsoOnASecondVisitAndBackTwiceExits() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragments = main.supportFragmentManager
        // ll_two comes first and last, so the same tab is checked again on a second visit after
        // the others.
        val tabs = listOf(R.id.ll_two, R.id.ll_three, R.id.ll_four, R.id.ll_one, R.id.ll_two)
        for (tab in tabs) {
            main.findViewById<LinearLayout>(tab).performClick()
            ShadowLooper.idleMainLooper()
            assertTrue(main.findViewById<LinearLayout>(tab).isSelected)
            // Exactly one visible fragment, with a view on screen, is expected after each click.
            val shown = fragments.fragments.filter { it.isVisible }
            assertEquals(1, shown.size)
            assertTrue(shown[0].requireView().isShown)
        }
        // The last five analytics events must match the five clicks in order, one event per tab.
        assertEquals(listOf("ring", "mnicall", "diary", "home", "ring"), com.umeng.analytics.MobclickAgent.events.takeLast(5))

        main.onBackPressed()
        assertFalse(main.isFinishing)
        // The first back leaves the activity running, and only the second one finishes it.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
