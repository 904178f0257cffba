/*
 * Describes a record that links a user id to a book, its chapters and a payment amount, with every
 * field held as a String. With no declared constructor, an instance starts with all fields null
 * and is filled through the setters. Only the book name getter transforms its value, through
 * StringUtils.convertChinese.
 */
package com.dalriro.reader.model.readbean;

import app.net.ip.StringUtils;

public final class ChapterOwnedBean {

    private String id;
    private String user_id;
    private String book_id;
    private String book_name;
    private String book_thumb;
    private String chapters;
    private String create_date;
    private String pay_money;

    public final String getBook_id() {
        return book_id;
    }

    /**
     * The conversion is applied on every read, while setBook_name stores the text unchanged.
     */
    public final String getBook_name() {
        return StringUtils.INSTANCE.convertChinese(book_name);
    }

    public final String getBook_thumb() {
        return book_thumb;
    }

    /**
     * Chapters are held in a single string, so any split into separate chapters is left to the
     * caller.
     */
    public final String getChapters() {
        return chapters;
    }

    public final String getCreate_date() {
        return create_date;
    }

    public final String getId() {
        return id;
    }

    /**
     * The amount comes back as stored text, so callers that add or compare amounts must parse it
     * first.
     */
    public final String getPay_money() {
        return pay_money;
    }

    public final String getUser_id() {
        return user_id;
    }

    public final void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public final void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public final void setBook_thumb(String book_thumb) {
        this.book_thumb = book_thumb;
    }

    public final void setChapters(String chapters) {
        this.chapters = chapters;
    }

    public final void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public final void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
