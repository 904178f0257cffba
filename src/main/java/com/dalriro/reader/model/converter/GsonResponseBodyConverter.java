/*
 * Decodes each HTTP response body for a Retrofit call. The JSON is first read as a BaseBean to
 * check its code, and the same text is decoded into the requested type only when that code is
 * 2000. Any other code becomes an HttpResultException.
 */
package com.dalriro.reader.model.converter;

import com.google.gson.Gson;
import com.dalriro.reader.excepiton.HttpResultException;
import com.dalriro.reader.model.readbean.BaseBean;

import java.io.IOException;
import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final Type type;

    public GsonResponseBodyConverter(Gson gson, Type type) {
        Intrinsics.checkParameterIsNotNull(gson, "gson");
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        Intrinsics.checkParameterIsNotNull(value, "value");
        // string() consumes the body, so the text is kept here and parsed twice instead of reading
        // the stream again.
        String json = value.string();
        BaseBean bean = this.gson.fromJson(json, BaseBean.class);
        int code = bean.getCode();
        String msg = bean.getMsg();
        if (code != 2000) {
            throw new HttpResultException(code, msg);
        } else {
            return (T) this.gson.fromJson(json, this.type);
        }
    }
}
