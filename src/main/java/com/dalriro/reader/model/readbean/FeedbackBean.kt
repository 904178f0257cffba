/*
 * Holds one feedback record; id, user_id and status are always set, while the text and date fields
 * may be null.
 */
package com.dalriro.reader.model.readbean

data class FeedbackBean(
        val id: String,
        val user_id: String,
        val comment: String?,
        val remark: String?,
        val status: Int,
        val replay: String?,
        val create_date: String?,
        val update_date: String?
)
