/*
 * Holds one gift entry for a book; no field is nullable, and num is kept as a String.
 */
package com.dalriro.reader.model.readbean

data class GiftHistoryBean(
        val id: Int,
        val user_id: String,
        val book_id: String,
        val num: String,
        val thumb: String,
        val author: String,
        val create_date: String,
        val title: String
)
