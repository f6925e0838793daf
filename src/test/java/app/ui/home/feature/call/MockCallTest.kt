/*
 * Drives the call tab of MainActivity: filling the name and number fields, picking a delay from
 * the grid and a style through CallStyleActivity, then tapping start, which starts TimerService.
 * The test runs that service through a ServiceController and moves the main looper's clock. When
 * the delay runs out, an IncomingCallActivity intent is started, and the test reads it back as the
 * next started activity.
 */
package app.ui.home.feature.call

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.lpkk.ukdk.MainActivity
import com.dorvetor.lpkk.ukdk.call.CallStyleActivity
import com.dorvetor.lpkk.ukdk.call.IncomingCallActivity
import com.dorvetor.lpkk.ukdk.call.TimerService
import com.ys.memo.kiharu.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import testsupport.AppTest
import java.util.concurrent.TimeUnit

/** The third tab's mock call: the form, the timer service and the incoming call screen. */
class MockCallTest : AppTest() {

    private fun idle(seconds: Long) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    private fun callTab(): View {
        CallStore.setState(CallEvents.Idle) // the store as a new process has it
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_three).performClick()
        ShadowLooper.idleMainLooper()
        return main.mnicallFragment!!.requireView()
    }

    private fun tapDelay(tab: View, position: Int) {
        val grid = tab.findViewById<RecyclerView>(R.id.rcv_time_item)
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle(1)
    }

    /** Taps start and runs the service it starts (in [running] if it runs); the caller runs the clock. */
    private fun start(tab: View, running: ServiceController<TimerService>? = null): ServiceController<TimerService> {
        tab.findViewById<View>(R.id.tv_ml_click).performClick()
        val intent = shadowOf(app).nextStartedService
        assertEquals(TimerService::class.java.name, intent.component!!.className)
        // A passed controller gets a second startCommand on the same service, as Android delivers
        // a repeated start; otherwise a new service is created. startCommand(0, 1) passes flags 0
        // and start id 1.
        return (running ?: Robolectric.buildService(TimerService::class.java, intent).create()).startCommand(0, 1)
    }

    /**
     * Pops the next started activity from the app's queue, or returns null once the queue is
     * empty.
     */
    private fun ringingCall(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun startRingsTheCallAfterTheDelayWithNameNumberAndStyle() {
        val tab = callTab()
        tab.findViewById<EditText>(R.id.tv_people).setText("张三")
        tab.findViewById<EditText>(R.id.tv_number).setText("13800138000")
        tapDelay(tab, 1)
        // The later tap wins: position 0, which rings after 5 s below.
        tapDelay(tab, 0)

        tab.findViewById<View>(R.id.rl_select_style).performClick()
        val main = tab.context as MainActivity
        val pick = shadowOf(main).nextStartedActivityForResult
        // The picker opens with the current style, 1.
        assertEquals(1, pick.intent.getIntExtra("style", 0))
        val styles = Robolectric.buildActivity(CallStyleActivity::class.java, pick.intent).setup().get()
        styles.findViewById<RecyclerView>(R.id.rcv_style).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        styles.findViewById<View>(R.id.tv_save).performClick()
        assertTrue(styles.isFinishing)
        shadowOf(main).receiveResult(pick.intent, shadowOf(styles).resultCode, shadowOf(styles).resultIntent)
        // Picking position 1 saves style 2.
        assertEquals("来电样式2", tab.findViewById<TextView>(R.id.tv_style).text.toString())
        // Saved again with no tap, the screen keeps the style it opened with.
        idle(1)
        tab.findViewById<View>(R.id.rl_select_style).performClick()
        val again = Robolectric.buildActivity(CallStyleActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        again.findViewById<View>(R.id.tv_save).performClick()
        assertEquals(2, shadowOf(again).resultIntent.getIntExtra("selectStyle", 0))
        // Drops the picker intents so that ringingCall sees only what starts from here on.
        shadowOf(app).clearNextStartedActivities()

        val service = start(tab).get()
        assertTrue(CallStore.isTimerRunning())
        assertTrue(shadowOf(service).lastForegroundNotification != null)
        // 4999 ms is one short of the 5 s delay; the next 1 ms rings.
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS)
        assertNull(ringingCall())
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        val call = ringingCall()!!
        assertEquals(IncomingCallActivity::class.java.name, call.component!!.className)
        assertFalse(CallStore.isTimerRunning())
        // Ringing stops the countdown and takes the service out of the foreground.
        assertTrue(shadowOf(service).isForegroundStopped)

        // MediaInfo(3000, 0) is a 3 s sound with no preparation delay; without a provider, the
        // shadow player rejects the data source.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        val screen = Robolectric.buildActivity(IncomingCallActivity::class.java, call).setup().get()
        assertTrue(screen.isRinging())
        assertTrue(shadowOf(screen.vibrator).isVibrating)
        assertEquals("张三", screen.findViewById<TextView>(R.id.tv_people).text.toString())
        assertEquals("13800138000", screen.findViewById<TextView>(R.id.tv_number).text.toString())
        val style = screen.findViewById<ImageView>(R.id.iv_style).drawable
        assertEquals(R.mipmap.bg_call_style_2, shadowOf(style).createdFromResId)
        screen.findViewById<View>(R.id.ll_call_refuse).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aSecondCallAfterOneRangFallsBackToUnknownCallerAndRingsSilently() {
        val tab = callTab()
        start(tab)
        // With no delay tapped, the call still rings within 5 s.
        idle(5)
        assertTrue(CallStore.getCallState() is CallEvents.Dialing)
        ringingCall()!!

        // The call that rang left the store dialling: the next start sends a Call, which rings too.
        tab.findViewById<View>(R.id.cb_ring).performClick()
        // Position 1 rings after 10 s, checked as no call at 9 s and one call at 10 s.
        tapDelay(tab, 1)
        start(tab)
        idle(9)
        assertNull(ringingCall())
        idle(1)
        val call = ringingCall()!!
        // The fields were left untouched in this test, so the call carries the values asserted
        // here.
        assertEquals("未知来电", call.getStringExtra("people"))
        assertEquals("10010", call.getStringExtra("number"))
        // The one tap on cb_ring clears both voice and vibration.
        assertFalse(call.getBooleanExtra("voice", true))
        assertFalse(call.getBooleanExtra("vibration", true))
        assertEquals(1, call.getIntExtra("style", 0))
    }

    @Test
    fun startingAgainBeforeTheRingReplacesTheCountdown() {
        val tab = callTab()
        tapDelay(tab, 1)
        val service = start(tab)
        idle(3)
        assertTrue(CallStore.getCallState() is CallEvents.Ringing)
        tapDelay(tab, 0)
        // tapDelay idled 1 s, so this second start is at 4 s and due at 9 s; the first start would
        // ring at 10 s.
        start(tab, service)
        idle(4)
        assertNull(ringingCall())
        idle(1)
        ringingCall()!!
        // The clock is now at 19 s with no further call, so the first countdown was replaced
        // rather than left running.
        idle(10)
        assertNull(ringingCall())
    }
}
