package com.dalriro.reader.model.readbean.packages

/**
 * The server's reply {code, msg, time, data}; the converter hands on only replies with code 2000.
 */
data class HttpResult<T>(val code: Int, val msg: String?, val time: String?, val data: T?)
