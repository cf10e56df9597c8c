/*
 * Retrofit declarations for the two submit endpoints, each returning the raw response string with
 * hashed device id and cipher info headers.
 */
package api

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface SubmitApi {
    /**
     * With a leading "/", Retrofit resolves the path from the host root and ignores any path in
     * the base URL.
     */
    @POST("/api/phoneV3/submitV3")
    fun submitV3(@Header("deviceId") duidHash: String, @Header("cipherInfo") cipherInfo: String?, @Body requestBody: RequestBody?):
            Call<String?>

    @POST("/api/phoneV3/submitV2")
    fun submitV2(@Header("deviceId") duidHash: String, @Header("cipherInfo") cipherInfo: String?, @Body requestBody: RequestBody?):
            Call<String?>
}
