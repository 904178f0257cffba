package com.dalriro.reader.model.readbean.packages

/**
 * The server's reply {code, msg, time, data} whose data is a list.
 */
data class HttpResultList<T>(val code: Int, val msg: String?, val time: String?, val data: List<T>?)
