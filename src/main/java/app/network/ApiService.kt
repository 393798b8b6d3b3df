package app.network

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Url

interface ApiService {
    /**
     * Puts the body at the given absolute url.
     */
    @PUT
    suspend fun upload(@Url url: String, @Body body: RequestBody): Response<ResponseBody>
}
