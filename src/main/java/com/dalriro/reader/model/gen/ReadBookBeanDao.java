/*
 * Maps ReadBookBean objects to rows of the READ_BOOK_BEAN SQLite table through greenDAO's
 * AbstractDao, with the string id as primary key. The static createTable and dropTable methods
 * manage the schema. The bindValues overloads copy an entity's 28 fields into a prepared
 * statement's parameters. The readEntity overloads and readKey turn a cursor row back into an
 * entity or its key. The same column order is shared by the Properties ordinals, the CREATE TABLE
 * column list, the 1-based bind indexes and the 0-based cursor offsets, so a column added or moved
 * in one place must be changed in all four.
 */
package com.dalriro.reader.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalriro.reader.model.readbean.ReadBookBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "READ_BOOK_BEAN".
*/
public class ReadBookBeanDao extends AbstractDao<ReadBookBean, String> {

    /**
     * Table name exposed to callers; the same literal is written out again inside the SQL of
     * createTable and dropTable, so renaming the table means editing those strings too.
     */
    public static final String TABLENAME = "READ_BOOK_BEAN";

    /**
     * Properties of entity ReadBookBean.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, and it equals both the cursor offset used in
         * readEntity and the bind index minus one in bindValues: Title has ordinal 1, is read at
         * offset + 1 and bound at index 2. The fourth argument, true only for Id, marks the
         * primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Pinyin = new Property(2, String.class, "pinyin", false, "PINYIN");
        public final static Property Author = new Property(3, String.class, "author", false, "AUTHOR");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Info = new Property(5, String.class, "info", false, "INFO");
        public final static Property Thumb = new Property(6, String.class, "thumb", false, "THUMB");
        public final static Property Posttime = new Property(7, String.class, "posttime", false, "POSTTIME");
        public final static Property Updatetime = new Property(8, String.class, "updatetime", false, "UPDATETIME");
        public final static Property Cate = new Property(9, String.class, "cate", false, "CATE");
        public final static Property Pid = new Property(10, String.class, "pid", false, "PID");
        public final static Property Tags = new Property(11, String.class, "tags", false, "TAGS");
        public final static Property Lastchapter = new Property(12, String.class, "lastchapter", false, "LASTCHAPTER");
        public final static Property Lastcid = new Property(13, String.class, "lastcid", false, "LASTCID");
        public final static Property Full = new Property(14, String.class, "full", false, "FULL");
        public final static Property Update = new Property(15, String.class, "update", false, "UPDATE");
        public final static Property Push = new Property(16, String.class, "push", false, "PUSH");
        public final static Property Original = new Property(17, String.class, "original", false, "ORIGINAL");
        public final static Property Status = new Property(18, String.class, "status", false, "STATUS");
        public final static Property Is_free = new Property(19, String.class, "is_free", false, "IS_FREE");
        public final static Property Free_chapter = new Property(20, String.class, "free_chapter", false, "FREE_CHAPTER");
        public final static Property Chapter_unit = new Property(21, String.class, "chapter_unit", false, "CHAPTER_UNIT");
        /**
         * The boolean and int properties are stored as INTEGER columns; booleans are written as 1
         * or 0 and read back as true for any non-zero value.
         */
        public final static Property IsAddShelf = new Property(22, boolean.class, "isAddShelf", false, "IS_ADD_SHELF");
        public final static Property Chapters_count = new Property(23, int.class, "chapters_count", false, "CHAPTERS_COUNT");
        public final static Property Xianshi_free = new Property(24, int.class, "xianshi_free", false, "XIANSHI_FREE");
        public final static Property IsDel = new Property(25, boolean.class, "isDel", false, "IS_DEL");
        public final static Property LastRead = new Property(26, String.class, "lastRead", false, "LAST_READ");
        public final static Property IsUpdate = new Property(27, boolean.class, "isUpdate", false, "IS_UPDATE");
    }

    /**
     * Session passed to every entity in attachEntity; it stays null when the DAO is built with the
     * one-argument constructor.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so entities attached through this DAO receive a null session.
     */
    public ReadBookBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ReadBookBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Text columns allow NULL, matching the null checks in bindValues, while the four boolean
        // and two int columns are NOT NULL because their getters return primitives that are always
        // bound. Every name is double-quoted, which also lets the column called UPDATE, an SQL
        // keyword, be used as a plain column name.
        db.execSQL("CREATE TABLE " + constraint + "\"READ_BOOK_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"PINYIN\" TEXT," + // 2: pinyin
                "\"AUTHOR\" TEXT," + // 3: author
                "\"URL\" TEXT," + // 4: url
                "\"INFO\" TEXT," + // 5: info
                "\"THUMB\" TEXT," + // 6: thumb
                "\"POSTTIME\" TEXT," + // 7: posttime
                "\"UPDATETIME\" TEXT," + // 8: updatetime
                "\"CATE\" TEXT," + // 9: cate
                "\"PID\" TEXT," + // 10: pid
                "\"TAGS\" TEXT," + // 11: tags
                "\"LASTCHAPTER\" TEXT," + // 12: lastchapter
                "\"LASTCID\" TEXT," + // 13: lastcid
                "\"FULL\" TEXT," + // 14: full
                "\"UPDATE\" TEXT," + // 15: update
                "\"PUSH\" TEXT," + // 16: push
                "\"ORIGINAL\" TEXT," + // 17: original
                "\"STATUS\" TEXT," + // 18: status
                "\"IS_FREE\" TEXT," + // 19: is_free
                "\"FREE_CHAPTER\" TEXT," + // 20: free_chapter
                "\"CHAPTER_UNIT\" TEXT," + // 21: chapter_unit
                "\"IS_ADD_SHELF\" INTEGER NOT NULL ," + // 22: isAddShelf
                "\"CHAPTERS_COUNT\" INTEGER NOT NULL ," + // 23: chapters_count
                "\"XIANSHI_FREE\" INTEGER NOT NULL ," + // 24: xianshi_free
                "\"IS_DEL\" INTEGER NOT NULL ," + // 25: isDel
                "\"LAST_READ\" TEXT," + // 26: lastRead
                "\"IS_UPDATE\" INTEGER NOT NULL );"); // 27: isUpdate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is not an error; with false,
        // SQLite reports one.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_BOOK_BEAN\"";
        db.execSQL(sql);
    }

    /** Hands the DAO session to the entity after it was loaded or inserted. */
    @Override
    public final void attachEntity(ReadBookBean entity) {
        super.attachEntity(entity);
        // The entity receives the same session object this DAO was built with, or null after the
        // one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    /**
     * Fills the statement's 28 parameters in column order; parameter indexes start at 1, so each
     * is the Properties ordinal plus one. Null text fields are skipped rather than bound, which
     * leaves them as SQL NULL.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, ReadBookBean entity) {
        // Clearing first is needed because the statement may be reused for several entities:
        // without it a field that is null now would keep the value bound for the previous entity
        // instead of becoming NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, which the NOT NULL primary key constraint in
            // createTable rejects when the statement runs.
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(3, pinyin);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(6, info);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(7, thumb);
        }
 
        String posttime = entity.getPosttime();
        if (posttime != null) {
            stmt.bindString(8, posttime);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(9, updatetime);
        }
 
        String cate = entity.getCate();
        if (cate != null) {
            stmt.bindString(10, cate);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(11, pid);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(12, tags);
        }
 
        String lastchapter = entity.getLastchapter();
        if (lastchapter != null) {
            stmt.bindString(13, lastchapter);
        }
 
        String lastcid = entity.getLastcid();
        if (lastcid != null) {
            stmt.bindString(14, lastcid);
        }
 
        String full = entity.getFull();
        if (full != null) {
            stmt.bindString(15, full);
        }
 
        String update = entity.getUpdate();
        if (update != null) {
            stmt.bindString(16, update);
        }
 
        String push = entity.getPush();
        if (push != null) {
            stmt.bindString(17, push);
        }
 
        String original = entity.getOriginal();
        if (original != null) {
            stmt.bindString(18, original);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(19, status);
        }
 
        String is_free = entity.getIs_free();
        if (is_free != null) {
            stmt.bindString(20, is_free);
        }
 
        String free_chapter = entity.getFree_chapter();
        if (free_chapter != null) {
            stmt.bindString(21, free_chapter);
        }
 
        String chapter_unit = entity.getChapter_unit();
        if (chapter_unit != null) {
            stmt.bindString(22, chapter_unit);
        }
        // Booleans are stored as 1 or 0; readEntity reads this column back with getShort and
        // treats any non-zero value as true.
        stmt.bindLong(23, entity.getIsAddShelf() ? 1L: 0L);
        // The int getters are widened to long for bindLong, so every int value is stored exactly.
        stmt.bindLong(24, entity.getChapters_count());
        stmt.bindLong(25, entity.getXianshi_free());
        stmt.bindLong(26, entity.getIsDel() ? 1L: 0L);
 
        // lastRead sits after the numeric columns because the order follows the ordinals, not the
        // types, so it binds at index 27.
        String lastRead = entity.getLastRead();
        if (lastRead != null) {
            stmt.bindString(27, lastRead);
        }
        // Index 28 is the last parameter and matches the 28th column, IS_UPDATE.
        stmt.bindLong(28, entity.getIsUpdate() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the Android SQLiteStatement type;
     * both overloads repeat the indexes and null checks, so any column change has to be made in
     * both.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ReadBookBean entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(3, pinyin);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(6, info);
        }
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(7, thumb);
        }
 
        String posttime = entity.getPosttime();
        if (posttime != null) {
            stmt.bindString(8, posttime);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(9, updatetime);
        }
 
        String cate = entity.getCate();
        if (cate != null) {
            stmt.bindString(10, cate);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(11, pid);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(12, tags);
        }
 
        String lastchapter = entity.getLastchapter();
        if (lastchapter != null) {
            stmt.bindString(13, lastchapter);
        }
 
        String lastcid = entity.getLastcid();
        if (lastcid != null) {
            stmt.bindString(14, lastcid);
        }
 
        String full = entity.getFull();
        if (full != null) {
            stmt.bindString(15, full);
        }
 
        String update = entity.getUpdate();
        if (update != null) {
            stmt.bindString(16, update);
        }
 
        String push = entity.getPush();
        if (push != null) {
            stmt.bindString(17, push);
        }
 
        String original = entity.getOriginal();
        if (original != null) {
            stmt.bindString(18, original);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(19, status);
        }
 
        String is_free = entity.getIs_free();
        if (is_free != null) {
            stmt.bindString(20, is_free);
        }
 
        String free_chapter = entity.getFree_chapter();
        if (free_chapter != null) {
            stmt.bindString(21, free_chapter);
        }
 
        String chapter_unit = entity.getChapter_unit();
        if (chapter_unit != null) {
            stmt.bindString(22, chapter_unit);
        }
        stmt.bindLong(23, entity.getIsAddShelf() ? 1L: 0L);
        stmt.bindLong(24, entity.getChapters_count());
        stmt.bindLong(25, entity.getXianshi_free());
        stmt.bindLong(26, entity.getIsDel() ? 1L: 0L);
 
        String lastRead = entity.getLastRead();
        if (lastRead != null) {
            stmt.bindString(27, lastRead);
        }
        stmt.bindLong(28, entity.getIsUpdate() ? 1L: 0L);
    }

    /**
     * The key is the first column of this table's part of the row; offset is where that part
     * starts in the cursor, so with offset 0 the id is read from column 0, and a NULL id gives
     * null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity by passing all 28 column values to the constructor in column order, so
     * the argument order must match the constructor's parameter order exactly.
     */
    @Override
    public ReadBookBean readEntity(Cursor cursor, int offset) {
        // Text columns that are NULL become null instead of going through getString. Numeric
        // columns are read without a null check: with offset 0, a stored 1 in column 22 gives
        // isAddShelf true and a stored 0 gives false.
        ReadBookBean entity = new ReadBookBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pinyin
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // author
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // info
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thumb
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // posttime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updatetime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tags
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lastchapter
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lastcid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // full
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // update
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // push
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // original
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // status
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // is_free
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // free_chapter
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // chapter_unit
            cursor.getShort(offset + 22) != 0, // isAddShelf
            cursor.getInt(offset + 23), // chapters_count
            cursor.getInt(offset + 24), // xianshi_free
            cursor.getShort(offset + 25) != 0, // isDel
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // lastRead
            cursor.getShort(offset + 27) != 0 // isUpdate
        );
        // The entity is returned without attaching a session here; that happens through
        // attachEntity.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row with the same offsets and
     * conversions as the constructor-based overload, so the caller's instance is updated rather
     * than replaced.
     */
    @Override
    public void readEntity(Cursor cursor, ReadBookBean entity, int offset) {
        // The id is reset from the row as well, so after the call the instance carries whatever
        // key the row holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPinyin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumb(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPosttime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdatetime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTags(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLastchapter(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLastcid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFull(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUpdate(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPush(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOriginal(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStatus(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIs_free(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFree_chapter(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setChapter_unit(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Any non-zero stored value becomes true here, matching the 1 or 0 written by bindValues.
        entity.setIsAddShelf(cursor.getShort(offset + 22) != 0);
        entity.setChapters_count(cursor.getInt(offset + 23));
        entity.setXianshi_free(cursor.getInt(offset + 24));
        entity.setIsDel(cursor.getShort(offset + 25) != 0);
        entity.setLastRead(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setIsUpdate(cursor.getShort(offset + 27) != 0);
     }
    
    /**
     * The key is the string id the entity already carries before insertion, so the SQLite row id
     * is ignored and the id is returned unchanged.
     */
    @Override
    public final String updateKeyAfterInsert(ReadBookBean entity, long rowId) {
        return entity.getId();
    }
    
    /**
     * Returns null for a null entity, and otherwise the entity's id, which may itself be null if
     * it was never set.
     */
    @Override
    public String getKey(ReadBookBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey there is no null check, so the entity must not be null; the result is true
     * only when an id has been set.
     */
    @Override
    public boolean hasKey(ReadBookBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returns a constant true, which the base class reads as meaning entities of this type can be
     * changed in place; the setter-based readEntity overload relies on this.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
