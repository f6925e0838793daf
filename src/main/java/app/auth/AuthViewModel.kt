/*
 * Sends the SMS-code request and the phone login through AuthService on the IO dispatcher, then
 * posts each outcome to LiveData. Both methods return their Job so callers can cancel it.
 */
package app.auth

import androidx.lifecycle.MutableLiveData
import com.mibefen.thgccx.sdfgh.FetchResult
import com.mibefen.thgccx.sdfgh.TokenData
import com.taltenia.trrafaf.schedule.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import app.auth.service.AuthService
class AuthViewModel(
    private val api: AuthService
) : BaseViewModel() {
    /**
     * Holds the SMS call's success payload untyped, as Any.
     */
    val smsResult = MutableLiveData<Any>()
    val loginResult = MutableLiveData<TokenData>()
    /**
     * Both methods post failures here, so an observer cannot tell which call failed.
     */
    val error = MutableLiveData<String>()

    fun getSMS(headers: Map<String,Any>, phone: String, from: String): Job = launch {
        // The service call runs on the IO dispatcher, and the result is handled after it returns.
        val result = withContext(Dispatchers.IO) {
            api.getSMS(headers, phone, from)
        }
        when (result) {
            is FetchResult.Success -> smsResult.postValue(result.data)
            is FetchResult.Error -> error.postValue(result.exception.message)
        }
    }

    /**
     * Same flow as getSMS, but a success posts its TokenData to loginResult.
     */
    fun login(map: Map<String,Any>, phone: String, code: String): Job = launch {
        val result = withContext(Dispatchers.IO) {
            api.login(map, phone, code)
        }
        when (result) {
            is FetchResult.Success -> loginResult.postValue(result.data)
            is FetchResult.Error -> error.postValue(result.exception.message)
        }
    }
}
