package app.ui.home.feature.call

import app.feature.core.core.timer.TimerState
import app.feature.core.core.timer.start
import com.mainapp.base.application.AppController
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.feature.core.core.timer.TimerStore

/**
 * The mock call's state. The delay is kept by the timer's store; a requested call is kept here
 * and handed to the timer service, which rings it when the delay is over.
 */
object CallStore {
    private var state: CallEvents.CallState = CallEvents.Idle
    var call: CallEvents.Request? = null
        private set

    init {
        // Runs on first use of CallStore, so requests posted before that are not received.
        EventBus.getDefault().register(this)
    }

    fun getCallState() = state

    fun setState(state: CallEvents.CallState) {
        this.state = state
    }

    /** Whether a call's timer is running. */
    fun isTimerRunning() = TimerStore.timerState == TimerState.RUNNING

    /** The delay before the call rings, in seconds. */
    fun setDelay(seconds: Int) {
        TimerStore.timerSeconds = seconds
    }

    /**
     * Another name for setDelay.
     */
    fun setLevel(seconds: Int) = setDelay(seconds)

    fun getDefaultTime() = TimerStore.timerSeconds

    fun setEnabled(enabled: Boolean) {
        // Stored inverted: enabled true keeps isTimerEnd false.
        TimerStore.isTimerEnd = !enabled
    }

    @Subscribe
    fun onRequest(request: CallEvents.Request) {
        call = request
        // The Ringing state carries the request's timeId.
        state = CallEvents.Ringing(request.timeId)
        // Passes the application instance, so no Activity is needed.
        start(AppController.getInstance())
    }
}
