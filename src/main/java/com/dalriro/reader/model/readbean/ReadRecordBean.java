/*
 * Holds a reading position for one book as bookId plus two int positions, pos and chapterPos,
 * stored and returned without checks, so negative or out-of-range values pass through unchanged.
 * The no-argument constructor leaves bookId null and both positions at 0.
 */
package com.dalriro.reader.model.readbean;

public class ReadRecordBean {
    private String bookId;
    private int pos;
    private int chapterPos;

    public ReadRecordBean() {
    }

    public ReadRecordBean(String bookId, int pos, int chapterPos) {
        this.bookId = bookId;
        this.pos = pos;
        this.chapterPos = chapterPos;
    }

    public String getBookId() {
        return bookId;
    }

    public int getChapterPos() {
        return chapterPos;
    }

    public int getPos() {
        return pos;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterPos(int chapterPos) {
        this.chapterPos = chapterPos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
