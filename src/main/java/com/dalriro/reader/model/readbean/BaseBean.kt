package com.dalriro.reader.model.readbean

/**
 * 从服务器返回的数据解析基类
 */
data class BaseBean(
    val code: Int,
    val msg: String,
    val time: String
)
