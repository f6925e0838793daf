/*
 * Declares the app's Retrofit suspend endpoints and the envelope type they answer with, plus the
 * agreement-page entry that the config call lists. Every endpoint's body is parsed into
 * ApiResponse, whose data type differs per call. Phone login and SMS sending carry the phone and
 * code as query parameters, while any extra fields travel in the body map.
 */
package app.data.remote.api

import com.mibefen.thgccx.sdfgh.AppChannelConfig

import com.mibefen.thgccx.sdfgh.FeedbackRequest
import com.mibefen.thgccx.sdfgh.TokenData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** Every call the app makes to its server; each answers the {code, data, message} envelope. */
interface ApiService {
    @POST("api/user/tourist")
    suspend fun registerTourist(@Body params: MutableMap<String, Any>, @Header("deviceId") deviceId: String): ApiResponse<TokenData>

    @GET("api/config/protocols")
    suspend fun getConfig(): ApiResponse<List<ProtocolConfig?>>

    @POST("api/config/info")
    suspend fun getConfigInfoList(@Body request: AppChannelConfig): ApiResponse<AppChannelConfig>

    @POST("api/feedback")
    suspend fun addFeedback(@Body request: FeedbackRequest): ApiResponse<String>

    @POST("api/sms/send")
    suspend fun sendAuthSms(@Body params: @JvmSuppressWildcards Map<String, Any>, @Query("phone") phone: String, @Query("from") from: String): ApiResponse<Any>

    @POST("api/user/login")
    suspend fun loginByPhone(@Query("phone") phone: String, @Query("code") code: String, @Body params: @JvmSuppressWildcards Map<String, Any>): ApiResponse<TokenData>
}

class ApiResponse<T>(val code: Int, val data: T, val message: String?)

/** An agreement page the server names: 1 privacy, 2 user, 7 SDK list, 8 personal-information list. */
class ProtocolConfig(val protocolType: Int, val protocolUrl: String)
