/*
 * Writes each HTTP logging line to Logcat at error level, tag RetrofitLog.
 */
package com.dalriro.reader.model.remote

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

object RetrofitLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Log.e("RetrofitLog", "retrofitBack = $message")
    }
}
