/*
 * Tests the reply converter that the app's Retrofit picks for HttpResult<ReadBookBean>. A reply
 * with code 2000 yields its parsed data. Another code, here 4009, throws HttpResultException
 * carrying the reply's code and msg. Hand-written JSON bodies go straight to the converter, with
 * no network involved.
 */
package com.dalriro.reader.model.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dalriro.reader.excepiton.HttpResultException;
import com.dalriro.reader.model.readbean.ReadBookBean;
import com.dalriro.reader.model.remote.ReadApiHelper;
import com.dalriro.reader.model.readbean.packages.HttpResult;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Converter;

public class ResponseConverterFactoryTest {

    /**
     * The anonymous TypeToken keeps the generic argument. This way the converter is chosen for the
     * full HttpResult<ReadBookBean> type, not the raw class.
     */
    private final Type type = new TypeToken<HttpResult<ReadBookBean>>() { }.getType();
    // the converter the app's Retrofit picks for a reply type
    private final Converter<ResponseBody, ?> converter =
            ReadApiHelper.getInstance().getRetrofit().responseBodyConverter(type, new Annotation[0]);

    @Test
    public void code2000GivesItsData() throws Exception {
        HttpResult<?> result = (HttpResult<?>) converter.convert(body(
                "{\"code\":2000,\"msg\":\"ok\",\"time\":\"1\",\"data\":{\"id\":\"42\",\"author\":\"甲\"}}"));
        assertEquals("42", ((ReadBookBean) result.getData()).getId());
    }

    @Test
    public void anyOtherCodeGivesHttpResultExceptionWithCodeAndMsg() throws Exception {
        try {
            converter.convert(body("{\"code\":4009,\"msg\":\"請更新\",\"time\":\"1\",\"data\":null}"));
            // fail() is reached only if convert returns instead of throwing.
            fail();
        } catch (HttpResultException e) {
            assertEquals(4009, e.getCode());
            assertEquals("請更新", e.getMsg());
        }
    }

    private static ResponseBody body(String json) {
        return ResponseBody.create(MediaType.parse("application/json"), json);
    }
}
