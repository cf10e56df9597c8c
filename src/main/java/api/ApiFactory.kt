/*
 * Builds Retrofit services that share one OkHttpClient, created lazily on first use, and read
 * response bodies as plain strings. Each createService call makes a new Retrofit instance bound to
 * the given base URL. Connect timeout is 30 seconds; read and write timeouts are 10 seconds each.
 */
package api

import app.utils.LogUtils
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

object ApiFactory {
    private val httpClient: OkHttpClient by lazy {
        buildHttpClient()
    }

    private val loggingInterceptor: HttpLoggingInterceptor by lazy {
        HttpLoggingInterceptor { message ->
            LogUtils.logDebug("ApiFactory", message)
        }.apply { level = HttpLoggingInterceptor.Level.BODY }
    }

    /**
     * Retrofit rejects a base URL that does not end in "/", so callers must pass one that does.
     */
    fun <T> createService(baseUrl: String, service: Class<T>): T{
        val retrofitb = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
        return retrofitb.create(service)
    }
    private fun buildHttpClient(): OkHttpClient{
        return OkHttpClient.Builder().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            // 10秒
            readTimeout(10, TimeUnit.SECONDS)
            // 10秒
            writeTimeout(10, TimeUnit.SECONDS)
        }.build()
    }
}
