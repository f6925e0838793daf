package app.auth.service

import com.mibefen.thgccx.sdfgh.FeedbackRequest

/** The feedback repository: sends feedback through the auth service. */
class FeedbackRepository(private val authService: AuthService) {
    /**
     * Suspends for the service call and returns its result unchanged.
     */
    suspend fun fetchFeedback(bean: FeedbackRequest) = authService.feedback(bean)
}
