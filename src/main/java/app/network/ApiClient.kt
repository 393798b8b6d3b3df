/*
 * Builds one OkHttp client, one Retrofit instance and one ApiService lazily, each on first use,
 * with service pulling in retrofit and retrofit pulling in the client. uploadFile sends a string
 * as a raw body through that service.
 */
package app.network

import app.adapter.SchedulerProvider
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit

object ApiClient {

    private val httpClient: OkHttpClient by lazy {
        buildHttpClient()
    }

    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .client(httpClient)
            .baseUrl("https://api.backend.example/api/v1.0/")
            .addCallAdapterFactory(SchedulerProvider.callAdapterFactory())
            .build()
    }

    val service: ApiService by lazy {
        retrofit.create(ApiService::class.java)
    }

    /**
     * toRequestBody encodes the string as UTF-8 with an application/octet-stream type, and
     * service.upload sends it to the given url.
     */
    suspend fun uploadFile(url: String, content: String, fileName: String): Response<ResponseBody> {
        val body = content.toRequestBody("application/octet-stream".toMediaTypeOrNull())
        return service.upload(url, body)
    }

    // Certificates and host names are checked with the platform defaults.
    private fun buildHttpClient(): OkHttpClient {
        // Long read and write timeouts leave room for slow large transfers. Failed connections are
        // not retried, and redirect responses are returned to the caller rather than followed.
        return OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .writeTimeout(300, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .followRedirects(false)
            .build()
    }
}
