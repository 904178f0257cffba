/*
 * Holds one recharge rule; amount, gold and give are Strings, so any arithmetic on them needs
 * parsing first.
 */
package com.dalriro.reader.model.readbean

/**
 * Every field from packagename to end may be null, and begin and end are plain Strings rather than
 * parsed dates.
 */
data class RechargeRuleBean(
        val id: Int,
        val gp_id: String,
        val amount: String,
        val gold: String,
        val give: String,
        val is_discount: Int,
        val create_date: String,
        val update_date: String,
        val packagename: String?,
        val status: String?,
        val flag: String?,
        val type: Int?,
        val rule: Int?,
        val begin: String?,
        val end: String?
)
