package com.rentatec.chinmayathaliparamba.data.network.retro

import android.os.Handler
import android.os.Looper
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Builds the Retrofit upload service against the chosen student's base URL, sending the stored
 * bearer token with every call.
 */
object ApiClient : KoinComponent {

    private var service: ApiInterface? = null
    private var serviceBaseUrl: String? = null

    @get:JvmName("instanceValue")
    val instance: ApiInterface
        get() = getInstance()

    /**
     * A new service is built whenever the base URL differs from the last one, e.g. after a
     * student switch or a new login.
     */
    @Synchronized
    fun getInstance(): ApiInterface {
        val baseUrl = preferences().baseUrl.let { if (it.isNullOrEmpty()) ApiEndPoint.BASE_URL else it }
        val current = service
        if (current != null && baseUrl == serviceBaseUrl) {
            return current
        }
        val client = OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .addHeader("Authorization", "Bearer ${preferences().token}")
                        .build()
                )
            })
            .build()
        val created = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            // Callbacks touch views and toasts, so they come back on the main thread, as Retrofit's
            // Android platform delivers them on a device.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiInterface::class.java)
        service = created
        serviceBaseUrl = baseUrl
        return created
    }

    private fun preferences(): SharedPrefManager = get()
}
