/*
 * Reports a failed server result as an IOException, keeping the numeric code and message in its
 * own mutable fields, which are read through getCode and getMsg.
 */
package com.dalriro.reader.excepiton;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class HttpResultException extends IOException {
    private int code;
    private String msg;

    public HttpResultException(int code, String msg) {
        // A null msg is rejected before any field is set; setMsg applies the same check.
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        this.code = code;
        this.msg = msg;
    }

    public final int getCode() {
        return code;
    }

    public final String getMsg() {
        return msg;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMsg(String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "<set-?>");
        this.msg = msg;
    }
}
