/*
 * Forwards Retrofit results to HttpApi. HTTP replies, error statuses included, go to
 * handleResponse; transport failures go to reportError.
 */
package api

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResponseCallback(private val callback: ResultCallback<Boolean?>?) : Callback<String?> {
    override fun onResponse(call: Call<String?>, response: Response<String?>) {
        HttpApi.handleResponse(response, callback)
    }

    override fun onFailure(call: Call<String?>, t: Throwable) {
        HttpApi.reportError(callback, t)
    }
}
