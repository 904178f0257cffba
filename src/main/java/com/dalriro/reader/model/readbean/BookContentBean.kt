/*
 * Holds a chapter-content reply: chapter ids, prev and next entries of type Book, and an optional
 * cached Content. Its text may also be null, so code reading cache must check both levels.
 */
package com.dalriro.reader.model.readbean

class BookContentBean(
    val title: String,
    val rewriteurl: String,
    val sourceurl: String,
    val prevcid: Int,
    val nextcid: Int,
    val nextpage: String,
    val hash: String,
    val allsub: Int,
    val nowsub: Int,
    val prev: Book,
    val next: Book,
    val cache: Content?
) {


    data class Book(
        val link: String,
        val title: String,
        val id: String,
        val cate: String,
        val sub: String
    )

    data class Content(
        val content: String?, // 章节内容
        val title: String, // 章节标题
        val link: String, // 章节链接
        val rewriteurl: String,
        val nextcid: Int,
        val prevcid: Int
    )
}
