package com.mibefen.thgccx.sdfgh

/** The outcome of a server call: its data, or the exception that ended it. */
sealed class FetchResult<out T> {
    class Success<out T>(val data: T) : FetchResult<T>()
    /**
     * Typed as Nothing so an Error fits any FetchResult<T>.
     */
    class Error(val exception: Exception) : FetchResult<Nothing>()
}
