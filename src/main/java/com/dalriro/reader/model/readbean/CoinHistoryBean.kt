/*
 * One coin history record; ids and type are Ints, while gift, expire and create_date stay raw
 * strings.
 */
package com.dalriro.reader.model.readbean

data class CoinHistoryBean(
    val id: Int,
    val user_id: Int,
    val type: Int,
    val condition: String,
    val gift: String,
    val expire: String,
    val create_date: String,
    val description: String
)
