/*
 * Sends feedback, requests an SMS code and logs in by phone, each through the service that
 * ApiClient(serviceType = 2) creates, with every public method running its private helper inside
 * safeApiCall. Each helper builds a new service for each call and turns the response into a
 * FetchResult: a response code of exactly 200 gives Success with the response data, and any other
 * code gives Error holding an IOException built from the response message.
 */
package app.auth.service

import app.network.ApiClient
import app.util.safeApiCall
import com.mibefen.thgccx.sdfgh.FeedbackRequest
import com.mibefen.thgccx.sdfgh.FetchResult
import com.mibefen.thgccx.sdfgh.TokenData
import java.io.IOException

class AuthService {

    suspend fun feedback(bean: FeedbackRequest): FetchResult<String> = safeApiCall {
        requestFeedback(bean)
    }

    private suspend fun requestFeedback(bean: FeedbackRequest): FetchResult<String> {
        val apiService = ApiClient(serviceType = 2).create()

        val response = apiService.addFeedback(bean)
        // Only code 200 counts as success, so a 201 or 204 reply still becomes an Error.
        return if (response.code == 200) {
            FetchResult.Success(response.data)
        } else {
            // The server message is appended straight after the fixed text, with no separator
            // between them.
            FetchResult.Error(IOException("Failed to get feedback${response.message}"))
        }
    }

    suspend fun getSMS(headers: Map<String, Any>, phone: String, from: String): FetchResult<*> =
        safeApiCall { requestSMS(headers, phone, from) }

    private suspend fun requestSMS(headers: Map<String, Any>, phone: String, requestFrom: String): FetchResult<*> {
        val apiService = ApiClient(serviceType = 2).create()
        val response = apiService.sendAuthSms(headers, phone, requestFrom)
        return if (response.code == 200) {
            FetchResult.Success(response.data)
        } else {
            FetchResult.Error(IOException("${response.message.toString()}"))
        }
    }

    suspend fun login(map: Map<String, Any>, phone: String, code: String): FetchResult<TokenData> =
        safeApiCall { requestLogin(map, phone, code) }

    private suspend fun requestLogin(header: Map<String, Any>, phone: String, code: String): FetchResult<TokenData> {
        val apiService = ApiClient(serviceType = 2).create()
        // The header map is passed last here, whereas sendAuthSms takes it as its first argument.
        val response = apiService.loginByPhone(phone, code, header)
        return if (response.code == 200) {
            FetchResult.Success(response.data)
        } else {
            FetchResult.Error(IOException("${response.message.toString()}"))
        }
    }
}
