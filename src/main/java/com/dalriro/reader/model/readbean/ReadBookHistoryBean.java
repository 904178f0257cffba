/*
 * Holds a book's metadata and reading state as a plain Parcelable record, with no database session
 * or chapter list. Its parcel stream uses the same sequence of writes as
 * ReadBookBean.writeToParcel: 22 strings, then isAddShelf as a byte, chapters_count as an int,
 * lastRead as a string and isUpdate as a byte. The two layouts therefore line up field for field.
 * Unlike ReadBookBean, every getter returns the stored field unchanged, and isUpdate starts true.
 */
package com.dalriro.reader.model.readbean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadBookHistoryBean implements Parcelable {
    private String id;
    private String title;
    private String pinyin;
    private String author;
    /**
     * Not part of the parcel stream or the all-args constructor. Only setDelBook changes it, and
     * an unparceled copy starts false.
     */
    private boolean isDelBook = false;//书架是否删除书籍
    /**
     * Stays true only after the no-arg constructor; the Parcel and all-args constructors overwrite
     * it.
     */
    private boolean isUpdate = true;//是否更新
    private String url; //路径
    private String info;//简介
    private String thumb;
    private String posttime;
    private String updatetime;
    private String cate;
    private String pid;
    private String tags;
    private String lastchapter;//最后一章
    private String lastcid;
    private String full;//完结状态
    /**
     * String flag separate from the boolean isUpdate. This class has only the String setUpdate, so
     * the boolean is reached through setIsUpdate.
     */
    private String update;//是否更新
    private String push;//是否允许推送消息
    private String original;
    private String status;
    private String is_free;
    private String free_chapter;//免费章节
    private String chapter_unit;
    /**
     * Defaults to false and travels in the parcel as one byte between chapter_unit and
     * chapters_count.
     */
    private boolean isAddShelf;//是否加入到书架
    private int chapters_count;
    private String lastRead;//当前阅读章节



    /**
     * Leaves every string null, chapters_count 0, isAddShelf and isDelBook false, and isUpdate
     * true.
     */
    public ReadBookHistoryBean() {
    }

    /**
     * Reads in exactly writeToParcel's order, so a read moved, added or dropped on one side shifts
     * every later value. Any non-zero byte reads as true, and isDelBook keeps its false default.
     */
    public ReadBookHistoryBean(Parcel source) {
        this.id = source.readString();
        this.title = source.readString();
        this.pinyin = source.readString();
        this.author = source.readString();
        this.url = source.readString();
        this.info = source.readString();
        this.thumb = source.readString();
        this.posttime = source.readString();
        this.updatetime = source.readString();
        this.cate = source.readString();
        this.pid = source.readString();
        this.tags = source.readString();
        this.lastchapter = source.readString();
        this.lastcid = source.readString();
        this.full = source.readString();
        this.update = source.readString();
        this.push = source.readString();
        this.original = source.readString();
        this.status = source.readString();
        this.is_free = source.readString();
        this.free_chapter = source.readString();
        this.chapter_unit = source.readString();
        this.isAddShelf = source.readByte() != 0;
        this.chapters_count = source.readInt();
        this.lastRead = source.readString();
        this.isUpdate = source.readByte() != 0;
    }

    /**
     * Sets every field except isDelBook, which keeps its false default.
     */
    public ReadBookHistoryBean(String id, String title, String pinyin, String author, String url, String info, String thumb, String posttime, String updatetime, String cate, String pid, String tags,
                               String lastchapter, String lastcid, String full, String update, String push, String original, String status, String is_free, String free_chapter, String chapter_unit,
                               boolean isAddShelf, int chapters_count, String lastRead, boolean isUpdate) {
        this.id = id;
        this.title = title;
        this.pinyin = pinyin;
        this.author = author;
        this.url = url;
        this.info = info;
        this.thumb = thumb;
        this.posttime = posttime;
        this.updatetime = updatetime;
        this.cate = cate;
        this.pid = pid;
        this.tags = tags;
        this.lastchapter = lastchapter;
        this.lastcid = lastcid;
        this.full = full;
        this.update = update;
        this.push = push;
        this.original = original;
        this.status = status;
        this.is_free = is_free;
        this.free_chapter = free_chapter;
        this.chapter_unit = chapter_unit;
        this.isAddShelf = isAddShelf;
        this.chapters_count = chapters_count;
        this.lastRead = lastRead;
        this.isUpdate = isUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the stored fields in a fixed order that the Parcel constructor mirrors; flags is not
     * consulted and isDelBook is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.pinyin);
        dest.writeString(this.author);
        dest.writeString(this.url);
        dest.writeString(this.info);
        dest.writeString(this.thumb);
        dest.writeString(this.posttime);
        dest.writeString(this.updatetime);
        dest.writeString(this.cate);
        dest.writeString(this.pid);
        dest.writeString(this.tags);
        dest.writeString(this.lastchapter);
        dest.writeString(this.lastcid);
        dest.writeString(this.full);
        dest.writeString(this.update);
        dest.writeString(this.push);
        dest.writeString(this.original);
        dest.writeString(this.status);
        dest.writeString(this.is_free);
        dest.writeString(this.free_chapter);
        dest.writeString(this.chapter_unit);
        dest.writeByte(this.isAddShelf ? (byte) 1 : (byte) 0);
        dest.writeInt(this.chapters_count);
        dest.writeString(this.lastRead);
        dest.writeByte(this.isUpdate ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds instances through the Parcel constructor. newArray gives an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator<ReadBookHistoryBean> CREATOR = new Parcelable.Creator<ReadBookHistoryBean>() {
        @Override
        public ReadBookHistoryBean createFromParcel(Parcel source) {
            return new ReadBookHistoryBean(source);
        }

        @Override
        public ReadBookHistoryBean[] newArray(int size) {
            return new ReadBookHistoryBean[size];
        }
    };


    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the raw title, whereas ReadBookBean.getTitle removes marks and converts it, so the
     * same source text can read differently from the two classes.
     */
    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Raw value. ReadBookBean converts author, info and lastchapter in their getters, but this
     * class does not.
     */
    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getInfo() {
        return this.info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getThumb() {
        return this.thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getPosttime() {
        return this.posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getUpdatetime() {
        return this.updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getCate() {
        return this.cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getPid() {
        return this.pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTags() {
        return this.tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getLastchapter() {
        return this.lastchapter;
    }

    public void setLastchapter(String lastchapter) {
        this.lastchapter = lastchapter;
    }

    public String getLastcid() {
        return this.lastcid;
    }

    public void setLastcid(String lastcid) {
        this.lastcid = lastcid;
    }

    public String getFull() {
        return this.full;
    }

    public void setFull(String full) {
        this.full = full;
    }

    /**
     * Returns the String field, not the boolean that getIsUpdate reads.
     */
    public String getUpdate() {
        return this.update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getPush() {
        return this.push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getOriginal() {
        return this.original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_free() {
        return this.is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public String getFree_chapter() {
        return this.free_chapter;
    }

    public void setFree_chapter(String free_chapter) {
        this.free_chapter = free_chapter;
    }

    public String getChapter_unit() {
        return this.chapter_unit;
    }

    public void setChapter_unit(String chapter_unit) {
        this.chapter_unit = chapter_unit;
    }

    public boolean getIsAddShelf() {
        return this.isAddShelf;
    }

    public void setIsAddShelf(boolean isAddShelf) {
        this.isAddShelf = isAddShelf;
    }

    public int getChapters_count() {
        return this.chapters_count;
    }

    public void setChapters_count(int chapters_count) {
        this.chapters_count = chapters_count;
    }


    /**
     * Reads the boolean flag, which starts true unless a constructor or setIsUpdate changed it.
     */
    public boolean getIsUpdate() {
        return this.isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * Kept only in memory for the life of this object; no constructor sets it and writeToParcel
     * does not write it.
     */
    public boolean isDelBook() {
        return this.isDelBook;
    }

    public void setDelBook(boolean isDelBook) {
        this.isDelBook = isDelBook;
    }

    public String getLastRead() {
        return this.lastRead;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }


}
