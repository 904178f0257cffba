/*
 * Adds a fixed APP-VERSION header and the device SDK level as ANDROID-VERSION to each request it
 * intercepts, then logs the request URL once the rest of the chain has returned.
 */
package com.dalriro.reader.model.remote

import android.os.Build
import android.util.Log
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

object HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request =
            chain.request().newBuilder().addHeader(
                "APP-VERSION", "80").addHeader(
                    "ANDROID-VERSION", Build.VERSION.SDK_INT.toString()
            ).build()
        val response = chain.proceed(request)
        Log.e("ReadApiHelper", "intercept: " + request.url().toString())
        return response
    }
}
