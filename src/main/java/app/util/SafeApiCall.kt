package app.util

import com.mibefen.thgccx.sdfgh.FetchResult

/** Runs a server call, turning any exception it throws into an Error result. */
suspend fun <T> safeApiCall(call: suspend () -> FetchResult<T>): FetchResult<T> = try {
    call()
} catch (e: Exception) {
    // Only Exception is caught, so Errors such as OutOfMemoryError still propagate.
    FetchResult.Error(e)
}
