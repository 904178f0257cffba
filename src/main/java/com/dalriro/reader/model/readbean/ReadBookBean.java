/*
 * Holds one book's metadata and reading state, passes it between Android components as a
 * Parcelable, and, when attached to a greenDAO DaoSession, acts as an active entity whose chapter
 * list loads lazily. __setDaoSession attaches the session and its ReadBookBeanDao together. While
 * neither is set, delete, refresh and update throw DaoException, and getBookChapterBeans throws it
 * when no list is cached. The parcel stream carries a fixed subset of fields in a fixed order,
 * which the Parcel constructor and writeToParcel must keep in step. Getters for title, author,
 * info and lastchapter pass the stored text through StringUtils, while setters store it unchanged.
 */
package com.dalriro.reader.model.readbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalriro.reader.model.gen.DaoSession;
import com.dalriro.reader.model.gen.ReadBookBeanDao;
import com.dalriro.reader.model.gen.ReadBookChapterBeanDao;

import app.net.ip.StringUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ReadBookBean implements Parcelable {

    private String id;
    private String title;
    private String pinyin;
    private String author;
    /**
     * Written by both setIsAddShelf and setAddShelf, and carried in the parcel stream as one byte.
     */
    private boolean isAddShelf=false;//是否加入到书架,默认没有加入
    private boolean isDelBook;//书架是否删除书籍
    /**
     * Written by both setIsUpdate and setUpdate(boolean). It starts false here, while
     * ReadBookHistoryBean starts the same flag true.
     */
    private boolean isUpdate=false;//是否更新
    /**
     * Cache for the chapter relation. Null means not loaded, so getBookChapterBeans queries the
     * DAO, and resetBookChapterBeans returns it to null. It is not written to the parcel, so an
     * unparceled copy starts with null.
     */
    private List<ReadBookChapterBean> bookChapterBeans;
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
     * String flag distinct from the boolean isUpdate. getUpdate and setUpdate(String) touch this
     * field, and setUpdate(boolean) touches the other.
     */
    private String update;//是否更新
    private String push;//是否允许推送消息
    private String original;
    private String status;


    private String lastRead;//当前阅读章节
    private String is_free;

    private String free_chapter;//免费章节
    private String chapter_unit;
    private int chapters_count;
    /**
     * Set only by the longer all-args constructor and setXianshi_free. It has no slot in the
     * parcel stream, so it reads back as 0 after unparceling.
     */
    private int xianshi_free;//限时免费
    /**
     * Separate from isDelBook even though both carry the same note. isDel has getIsDel/setIsDel
     * and constructor parameters, isDelBook has only isDelBook/setDelBook, and neither is
     * parceled.
     */
    private boolean isDel;//书架是否删除书籍




    public ReadBookBean() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so moving, adding or removing a
     * read here without the matching write shifts every later field. Booleans come back from
     * single bytes, and any non-zero byte means true. Fields absent from the stream (xianshi_free,
     * isDel, isDelBook, the chapter list and the DAO session) keep their Java defaults, so the
     * copy is detached.
     */
    public ReadBookBean(Parcel source) {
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
     * Full constructor including xianshi_free and isDel. The chapter list and DAO session stay
     * null, so the instance is detached until __setDaoSession is called.
     */
    public ReadBookBean(String id, String title, String pinyin, String author,
            String url, String info, String thumb, String posttime,
            String updatetime, String cate, String pid, String tags,
            String lastchapter, String lastcid, String full, String update,
            String push, String original, String status, String is_free,
            String free_chapter, String chapter_unit, boolean isAddShelf,
            int chapters_count, int xianshi_free, boolean isDel, String lastRead,
            boolean isUpdate) {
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
        this.xianshi_free = xianshi_free;
        this.isDel = isDel;
        this.lastRead = lastRead;
        this.isUpdate = isUpdate;
    }


    /**
     * Same as the constructor above but without xianshi_free, which therefore stays 0.
     */
    public ReadBookBean(String id, String title, String pinyin, String author,
            String url, String info, String thumb, String posttime,
            String updatetime, String cate, String pid, String tags,
            String lastchapter, String lastcid, String full, String update,
            String push, String original, String status, String is_free,
            String free_chapter, String chapter_unit, boolean isAddShelf,
            int chapters_count, boolean isDel, String lastRead, boolean isUpdate) {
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
        this.isDel = isDel;
        this.lastRead = lastRead;
        this.isUpdate = isUpdate;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 26 values: 22 strings, then isAddShelf as a byte, chapters_count as an int, lastRead
     * as a string and isUpdate as a byte; flags is not consulted. It writes the raw fields, so
     * title and author travel unconverted and the receiving copy's getters convert them when read.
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
     * Android rebuilds instances from a parcel through this, which delegates to the Parcel
     * constructor. newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<ReadBookBean> CREATOR = new Parcelable.Creator<ReadBookBean>() {
        @Override
        public ReadBookBean createFromParcel(Parcel source) {
            return new ReadBookBean(source);
        }

        @Override
        public ReadBookBean[] newArray(int size) {
            return new ReadBookBean[size];
        }
    };

    /**
     * This pair and setAddShelf() read and write the same field.
     */
    public boolean getIsAddShelf() {
        return this.isAddShelf;
    }

    public void setIsAddShelf(boolean isAddShelf) {
        this.isAddShelf = isAddShelf;
    }

    public void setAddShelf(boolean isAddShelf) {
        this.isAddShelf = isAddShelf;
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

    public int getChapters_count() {
        return this.chapters_count;
    }

    public void setChapters_count(int chapters_count) {
        this.chapters_count = chapters_count;
    }

    public int getXianshi_free() {
        return this.xianshi_free;
    }

    public void setXianshi_free(int xianshi_free) {
        this.xianshi_free = xianshi_free;
    }

    public boolean getIsDel() {
        return this.isDel;
    }

    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
    }


    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        // The conversion runs on every call while the field keeps whatever setTitle stored, so
        // getTitle may not equal the string passed to setTitle. Title marks are removed first,
        // then convertChinese runs on the result. Code that needs the stored value, such as
        // writeToParcel, reads the field directly.
        return StringUtils.INSTANCE.convertChinese(StringUtils.INSTANCE.removeBookTitleMarks(this.title));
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

    public String getAuthor() {
        // Same pattern as getTitle but without mark removal; the stored author stays as set.
        return  StringUtils.INSTANCE.convertChinese(this.author);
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
        // Converted on each read like author; setInfo stores the raw text.
        return  StringUtils.INSTANCE.convertChinese(this.info);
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
        // Converted on each read; lastcid beside it is returned raw.
        return  StringUtils.INSTANCE.convertChinese(this.lastchapter);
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


    /**
     * This boolean overload writes isUpdate, not the String field update that setUpdate(String)
     * writes, so which field changes depends on the argument's static type.
     */
    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public boolean getIsUpdate() {
        return this.isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getLastRead() {
        return this.lastRead;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ReadBookChapterBean> getBookChapterBeans() {
        // Only a null cache triggers the query, so a list already loaded or set, even an empty
        // one, is returned without touching the database.
        if (bookChapterBeans == null) {
            // Reads the session field once into a local, so the null check and the DAO lookup see
            // the same reference.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReadBookChapterBeanDao targetDao = daoSession.getReadBookChapterBeanDao();
            // The query, keyed by this book's id, runs outside the lock, so two threads arriving
            // together may both query.
            List<ReadBookChapterBean> bookChapterBeansNew = targetDao._queryReadBookBean_BookChapterBeans(id);
            synchronized (this) {
                // Second check under the lock. If another thread stored its result first, that
                // list wins and this one is dropped, so all callers share one list instance.
                if (bookChapterBeans == null) {
                    bookChapterBeans = bookChapterBeansNew;
                }
            }
        }
        // Returns the cached list until resetBookChapterBeans clears it, so later database changes
        // are not seen before then.
        return bookChapterBeans;
    }

    /**
     * Returns the chapters held in memory while detached, otherwise resolves the to-many relationship.
     */
    public List<ReadBookChapterBean> getBookChapters() {
        // Detached entities never throw here. The field is returned directly and is null when
        // nothing was set or loaded; when attached, the lazy path of getBookChapterBeans applies.
        if(daoSession==null){
            return bookChapterBeans;
        }
        return getBookChapterBeans();
    }

    public boolean isDelBook() {
        return this.isDelBook;
    }

    public void setDelBook(boolean isDelBook) {
        this.isDelBook = isDelBook;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetBookChapterBeans() {
        // Synchronized on the same monitor as the store in getBookChapterBeans, so a reset cannot
        // interleave with that check-and-set.
        bookChapterBeans = null;
    }

    public void setBookChapterBeans(List<ReadBookChapterBean> bookChapterBeans) {
        // Keeps the caller's list by reference, so later changes to it show through
        // getBookChapters. A null argument just clears the cache.
        this.bookChapterBeans = bookChapterBeans;
        if (bookChapterBeans == null) {
            return;
        }
        // Overwrites each chapter's id with this book's id, changing the caller's chapter objects.
        // For example, if getId() returns "42", every chapter in the list ends with id "42". getId
        // is read per element, so the book id should be set before this call.
        for (ReadBookChapterBean b : bookChapterBeans) {
            b.setId(getId());
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        // myDao is non-null only after __setDaoSession has received a non-null session, so
        // detached instances, including ones rebuilt from a parcel, fail here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        // Reloads this entity's fields from the database through the attached DAO. It follows the
        // same attachment rule as delete.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must be attached to an entity context.
     */
    public void update() {
        // Writes the current fields back through the attached DAO. It follows the same attachment
        // rule as delete.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Used for active entity operations. */
    private transient ReadBookBeanDao myDao;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Derives the DAO from the session, so the two fields are always set together. Passing
        // null detaches the entity, after which delete, refresh, update and an uncached chapter
        // query throw.
        myDao = daoSession != null ? daoSession.getReadBookBeanDao() : null;
    }



}
