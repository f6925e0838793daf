/*
 * Fetches feedback through the repository off the calling context and publishes the returned text
 * to a LiveData that callers observe through getFeedback.
 */
package com.taltenia.trrafaf.schedule

import com.mibefen.thgccx.sdfgh.FeedbackRequest
import com.mibefen.thgccx.sdfgh.FetchResult
import app.auth.service.FeedbackRepository
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {

    private val feedback = MutableLiveData<String>()


    fun getFeedback(): MutableLiveData<String> {
        return feedback
    }

    fun fetchFeedback(bean: FeedbackRequest): Job {
        return launch {
            // The repository call runs on Dispatchers.IO, and withContext resumes in the launching
            // coroutine's context before the result is matched.
            when (val result = withContext(Dispatchers.IO) {
                feedbackRepository.fetchFeedback(bean)
            }) {
                is FetchResult.Success -> {
                    // Only a Success result updates the LiveData, so an Error leaves the previous
                    // value unchanged.
                    feedback.value = result.data
                }
                is FetchResult.Error -> {}
            }
        }
    }

}
