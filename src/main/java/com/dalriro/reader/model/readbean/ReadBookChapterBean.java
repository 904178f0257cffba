/*
 * Holds one chapter's metadata and its start and end offsets, and passes part of it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor share a fixed order
 * of nine values. bookId, start and end are outside that stream and are filled only by the
 * all-args constructor or setters. ReadBookBean.setBookChapterBeans overwrites id with the owning
 * book's id.
 */
package com.dalriro.reader.model.readbean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadBookChapterBean implements Parcelable {




    private String id;
    private String linkId;//同一本小说id下的同一章节id
    private String link;
    private String title;
    /**
     * Stored and parceled as an int, unlike the String ids beside it.
     */
    private int cid;//章节
    private String cate;
    private String unit_is_free;



    private int word_num;
    private int price_num;
    private String bookId;
    private long start;
    private long end;//当前章节内容在文章中的尾坐标
    public ReadBookChapterBean() {
    }

    /**
     * Reads the nine parceled values in writeToParcel's order, so a change on one side must be
     * mirrored on the other. In the copy, bookId stays null and start and end stay 0.
     */
    public ReadBookChapterBean(Parcel in) {
        this.id = in.readString();
        this.linkId = in.readString();
        this.link = in.readString();
        this.title = in.readString();
        this.cid = in.readInt();
        this.cate = in.readString();
        this.unit_is_free = in.readString();
        this.word_num = in.readInt();
        this.price_num = in.readInt();
    }

    /**
     * The only constructor that sets bookId, start and end in one step.
     */
    public ReadBookChapterBean(String id, String linkId, String link,
            String title, int cid, String cate, String unit_is_free, int word_num,
            int price_num, String bookId, long start, long end) {
        this.id = id;
        this.linkId = linkId;
        this.link = link;
        this.title = title;
        this.cid = cid;
        this.cate = cate;
        this.unit_is_free = unit_is_free;
        this.word_num = word_num;
        this.price_num = price_num;
        this.bookId = bookId;
        this.start = start;
        this.end = end;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, linkId, link and title as strings, cid as an int, cate and unit_is_free as
     * strings, then word_num and price_num as ints; flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.linkId);
        dest.writeString(this.link);
        dest.writeString(this.title);
        dest.writeInt(this.cid);
        dest.writeString(this.cate);
        dest.writeString(this.unit_is_free);
        dest.writeInt(this.word_num);
        dest.writeInt(this.price_num);
    }

    /**
     * Rebuilds chapters through the Parcel constructor. newArray gives an array of nulls.
     */
    public static final Parcelable.Creator<ReadBookChapterBean> CREATOR = new Parcelable.Creator<ReadBookChapterBean>() {
        @Override
        public ReadBookChapterBean createFromParcel(Parcel source) {
            return new ReadBookChapterBean(source);
        }

        @Override
        public ReadBookChapterBean[] newArray(int size) {
            return new ReadBookChapterBean[size];
        }
    };

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLinkId() {
        return this.linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCid() {
        return this.cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCate() {
        return this.cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getUnit_is_free() {
        return this.unit_is_free;
    }

    public void setUnit_is_free(String unit_is_free) {
        this.unit_is_free = unit_is_free;
    }

    public int getWord_num() {
        return this.word_num;
    }

    public void setWord_num(int word_num) {
        this.word_num = word_num;
    }

    public int getPrice_num() {
        return this.price_num;
    }

    public void setPrice_num(int price_num) {
        this.price_num = price_num;
    }

    public String getBookId() {
        return this.bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public long getStart() {
        return this.start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return this.end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
