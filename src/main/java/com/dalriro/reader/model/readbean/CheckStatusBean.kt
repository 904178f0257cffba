/*
 * Sign-in check reply holding is_sign and days, both as plain Ints.
 */
package com.dalriro.reader.model.readbean

data class CheckStatusBean(
    val is_sign: Int,
    val days: Int
)
