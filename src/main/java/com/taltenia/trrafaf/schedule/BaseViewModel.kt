package com.taltenia.trrafaf.schedule

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * runTask runs its block at once on the calling thread, outside viewModelScope and its
 * cancellation.
 */
abstract class BaseViewModel : ViewModel() {

    /** Runs [block] in this view model's scope, on the main thread, until it is cleared. */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

    /** Runs one of the view model's tasks. */
    fun runTask(block: () -> Unit) = block()
}
