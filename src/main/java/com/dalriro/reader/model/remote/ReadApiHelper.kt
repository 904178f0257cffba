/*
 * Builds one shared Retrofit client whose OkHttp stack first adds the app headers through
 * HeaderInterceptor and then logs full request and response bodies through RetrofitLogger.
 * Responses are parsed by ResponseConverterFactory and calls become RxJava 2 types. The base
 * address passes through url so it can be redirected, and instance creates the helper on first
 * access.
 */
package com.dalriro.reader.model.remote

import com.dalriro.reader.model.converter.ResponseConverterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class ReadApiHelper private constructor() {
    val retrofit: Retrofit
    /**
     * Interceptor order matters: the body logger is added second, so the requests it logs already
     * carry the added headers.
     */
    private val okHttpClient: OkHttpClient = run {
        val httpLoggingInterceptor = HttpLoggingInterceptor(RetrofitLogger)
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        OkHttpClient.Builder().addInterceptor(HeaderInterceptor).addInterceptor(httpLoggingInterceptor).build()
    }

    init {
        retrofit = Retrofit.Builder().client(okHttpClient).addConverterFactory(ResponseConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(url("https://api.bookhost.example")).build()
    }

    companion object {
        private const val TAG = "ReadApiHelper"

        /**
         * The system property reader.server (for example http://127.0.0.1:8080) replaces the
         * scheme and host of a server or image address; without it the address stays as given.
         */
        @JvmStatic
        fun url(address: String?): String? {
            val server = System.getProperty("reader.server")
            if (server.isNullOrEmpty() || address == null) return address
            return address.replaceFirst(Regex("^https?://[^/]+"), server.trimEnd('/'))
        }
        private var sInstance: ReadApiHelper? = null
        @JvmStatic
        val instance: ReadApiHelper?
            get() {
                if (sInstance == null) {
                    synchronized(ReadApiHelper::class.java) {
                        if (sInstance == null) {
                            sInstance = ReadApiHelper()
                        }
                    }
                }
                return sInstance
            }
    }
}
