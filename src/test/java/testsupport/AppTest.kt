package testsupport

import android.app.Application
import app.data.core.core.core.PrefsStore
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer

/**
 * A test of the app as it runs: the stand-in server is up and the app's server setting points at
 * it. What the app keeps in singletons from one test's application is dropped after the test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubServer
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        PrefsStore.refresh()
        server = StubServer().start()
        PrefsStore.putString("api_base_url", server.baseUrl)
    }

    @After
    fun stopServer() {
        server.stop()
        stopKoin()
        Glide.tearDown()
        EventBus.clearCaches()
    }

    /** Runs the main looper until [done] holds, letting background work (network, threads) finish. */
    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            // Throws IllegalStateException once the deadline passes. done is checked first, so a
            // condition that already holds returns at once.
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper()
            // Gives background threads 20 ms between idles. The default 10 s allows about 500
            // passes.
            Thread.sleep(20)
        }
    }
}
