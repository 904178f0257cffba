/*
 * Holds one gift rule, with num kept as a String.
 */
package com.dalriro.reader.model.readbean

data class GiftRuleBean(val id: Int, val num: String, val create_time: String)
