/*
 * Pulls each view model from the Koin graph and runs one call on each. A wrong binding then fails
 * either at resolution or when the call should reach the server or the store.
 */
package app.di.module

import app.auth.AuthViewModel
import com.mibefen.thgccx.sdfgh.FeedbackRequest
import com.taltenia.trrafaf.schedule.FeedbackViewModel
import com.taltenia.trrafaf.schedule.MainViewModel
import com.taltenia.trrafaf.schedule.ScheduleViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.koin.core.context.GlobalContext
import testsupport.AppTest

/** The Koin graph the application starts: the four view models with their real dependencies. */
class KoinModulesTest : AppTest() {

    @Test
    fun theFourViewModelsResolveAndReachTheServerAndStore() {
        val koin = GlobalContext.get()
        assertNotNull(koin.get<MainViewModel>())
        val schedule = koin.get<ScheduleViewModel>()
        // 0 to Long.MAX_VALUE covers every start time; any non-null value passes the check.
        schedule.queryScheduleByTime(0, Long.MAX_VALUE)
        waitFor { schedule.schedules.value != null }

        val auth = koin.get<AuthViewModel>()
        auth.getSMS(mapOf("deviceId" to "d"), "13800138000", "login")
        waitFor { server.smsCode("13800138000") != null }

        val feedback = koin.get<FeedbackViewModel>()
        feedback.fetchFeedback(FeedbackRequest().apply { content = "内容"; contactInformation = "13800138000" })
        waitFor { feedback.getFeedback().value != null }
        // single() also fails if any other feedback reached the server.
        assertEquals("内容", server.feedbacks.single()["content"])
    }
}
