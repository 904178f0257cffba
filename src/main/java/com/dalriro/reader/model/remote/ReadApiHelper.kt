package com.dalriro.reader.model.remote

import com.dalriro.reader.model.converter.ResponseConverterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import q.Retrofit
import q.x.a.g_2

/**
 * Single shared client; the instance getter builds it lazily.
 */
class ReadApiHelper private constructor() {
    val retrofit: Retrofit
    private val okHttpClient: OkHttpClient = run {
        val httpLoggingInterceptor = HttpLoggingInterceptor(RetrofitLogger)
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // Interceptors run in the order added, so the logger prints the request with the headers
        // that HeaderInterceptor added.
        OkHttpClient.Builder().addInterceptor(HeaderInterceptor).addInterceptor(httpLoggingInterceptor).build()
    }

    init {
        retrofit = Retrofit.Builder().client(okHttpClient).addConverterFactory(ResponseConverterFactory.create())
            .addCallAdapterFactory(g_2.d()).baseUrl("https://api.bookhost.example").build()
    }

    companion object {
        private const val TAG = "ReadApiHelper"
        private var sInstance: ReadApiHelper? = null
        @JvmStatic
        val instance: ReadApiHelper?
            get() {
                if (sInstance == null) {
                    synchronized(ReadApiHelper::class.java) {
                        // The second null check inside the lock stops two threads that both saw
                        // null from each building an instance.
                        if (sInstance == null) {
                            sInstance = ReadApiHelper()
                        }
                    }
                }
                return sInstance
            }
    }
}
