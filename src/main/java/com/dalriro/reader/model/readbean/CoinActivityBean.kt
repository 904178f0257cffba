/*
 * Coin activity reply with five Int fields, including read_30 and read_60.
 */
package com.dalriro.reader.model.readbean

data class CoinActivityBean(
    val sign: Int,
    val read_30: Int,
    val read_60: Int,
    val recharge: Int,
    val share: Int
)
