/*
 * Chapter purchase reply; unit_price and discount are strings while price_num and pay_money are
 * Ints.
 */
package com.dalriro.reader.model.readbean

data class BuyChapterSuccessBean(
    val user_id: String,
    val discount: String,
    val book_id: String,
    val price_num: Int,
    val unit_price: String,
    val pay_money: Int,
    val chapter: List<Int>
)
