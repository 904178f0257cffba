/*
 * Gives Retrofit a converter factory that decodes every response body, whatever its declared type,
 * through GsonResponseBodyConverter with one shared Gson. Instances come only from create, which
 * defaults to a new Gson.
 */
package com.dalriro.reader.model.converter

import com.google.gson.Gson

import java.lang.reflect.Type
import java.util.Objects

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

class ResponseConverterFactory private constructor(
    private val gson: Gson
) : Converter.Factory() {

    init {
        Objects.requireNonNull(gson, "gson == null")
    }

    companion object {
        @JvmOverloads
        fun create(gson: Gson = Gson()) =
            ResponseConverterFactory(gson)
    }


    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // Returning null makes Retrofit try the next registered factory for request bodies.
        return null
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        return GsonResponseBodyConverter<Any>(
            gson,
            type
        )
    }
}
