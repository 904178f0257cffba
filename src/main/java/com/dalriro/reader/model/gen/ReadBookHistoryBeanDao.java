/*
 * Maps ReadBookHistoryBean objects to rows of the READ_BOOK_HISTORY_BEAN SQLite table through
 * greenDAO's AbstractDao, with the string id as the primary key. The Properties ordinals, the
 * column order in createTable, the 1-based parameter indexes in both bindValues methods and the
 * 0-based cursor offsets in both readEntity methods all describe the same 26 columns in the same
 * order, so a column added, removed or moved must change in every one of these places together.
 * Writes flow from an entity into a prepared statement through bindValues; reads flow from a
 * cursor row back into an entity through readKey and readEntity. Boolean fields are stored as
 * integer 0 or 1.
 */
package com.dalriro.reader.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalriro.reader.model.readbean.ReadBookHistoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by String, so the key methods below return the entity's id rather than a numeric SQLite
 * row id.
 */
public class ReadBookHistoryBeanDao extends AbstractDao<ReadBookHistoryBean, String> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "READ_BOOK_HISTORY_BEAN";

    /**
     * Properties of entity ReadBookHistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; ordinal 0 pairs with bind index 1 and cursor
         * column offset + 0.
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
         * Primitive boolean, so its column is INTEGER NOT NULL and is written as 1 or 0 rather
         * than skipped when unset.
         */
        public final static Property IsAddShelf = new Property(22, boolean.class, "isAddShelf", false, "IS_ADD_SHELF");
        /**
         * Primitive int, so the column is INTEGER NOT NULL and an unset count is stored as 0, not
         * NULL.
         */
        public final static Property Chapters_count = new Property(23, int.class, "chapters_count", false, "CHAPTERS_COUNT");
        public final static Property LastRead = new Property(24, String.class, "lastRead", false, "LAST_READ");
        public final static Property IsUpdate = new Property(25, boolean.class, "isUpdate", false, "IS_UPDATE");
    }


    /**
     * Builds the DAO from the table metadata in config, without a session.
     */
    public ReadBookHistoryBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as above, but also hands the owning DaoSession to the base class.
     */
    public ReadBookHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // For ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "READ_BOOK_HISTORY_BEAN", so running it again on an existing table does nothing; for
        // false it fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column name is double-quoted, which lets names such as UPDATE, an SQL keyword, be
        // used as identifiers; only ID and the three primitive-backed integer columns are NOT
        // NULL, every other TEXT column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"READ_BOOK_HISTORY_BEAN\" (" + //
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
                "\"LAST_READ\" TEXT," + // 24: lastRead
                "\"IS_UPDATE\" INTEGER NOT NULL );"); // 25: isUpdate
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error if the table is missing; with true the call
        // is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_BOOK_HISTORY_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement's parameters from the entity, using index = property
     * ordinal + 1, because statement parameters are 1-based while ordinals start at 0.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ReadBookHistoryBean entity) {
        // Required because the statement is reused and null fields below are skipped rather than
        // bound; without clearing, a null field would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, which the NOT NULL primary key constraint rejects
        // when the row is written.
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
        // True is stored as 1 and false as 0, matching the != 0 test used when reading the column
        // back.
        stmt.bindLong(23, entity.getIsAddShelf() ? 1L : 0L);
        // The int count is widened to long for bindLong; no range is lost.
        stmt.bindLong(24, entity.getChapters_count());

        String lastRead = entity.getLastRead();
        if (lastRead != null) {
            stmt.bindString(25, lastRead);
        }
        // Index 26 is the last of the 26 columns, so any new column must extend both this method
        // and the DatabaseStatement overload below.
        stmt.bindLong(26, entity.getIsUpdate() ? 1L : 0L);
    }

    /**
     * Same binding as the SQLiteStatement overload, but through greenDAO's database-neutral
     * statement type; the two bodies must stay identical in index order and null handling.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, ReadBookHistoryBean entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must end up
        // NULL, not left over from an earlier bind.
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
        stmt.bindLong(23, entity.getIsAddShelf() ? 1L : 0L);
        stmt.bindLong(24, entity.getChapters_count());

        String lastRead = entity.getLastRead();
        if (lastRead != null) {
            stmt.bindString(25, lastRead);
        }
        stmt.bindLong(26, entity.getIsUpdate() ? 1L : 0L);
    }

    /**
     * offset is the cursor column where this entity's columns start, so the key is the first of
     * them; with offset 0 it reads column 0, and a NULL there yields a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ReadBookHistoryBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the property ordinals, so with offset 5, for example, title
        // comes from column 6 and isUpdate from column 30. Text columns become null when NULL,
        // while the NOT NULL integer columns are read directly with no null check.
        ReadBookHistoryBean entity = new ReadBookHistoryBean( //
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
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // lastRead
                cursor.getShort(offset + 25) != 0 // isUpdate
        );
        // A new object every call; the overload below fills an existing one instead.
        return entity;
    }

    /**
     * Overwrites every field of the given entity, id included, from the row at offset, so its
     * state afterwards reflects only the database and none of its prior values.
     */
    @Override
    public void readEntity(Cursor cursor, ReadBookHistoryBean entity, int offset) {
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
        // Any nonzero stored value reads as true, so only 0 gives false; the NOT NULL constraint
        // is what makes skipping the isNull check here acceptable.
        entity.setIsAddShelf(cursor.getShort(offset + 22) != 0);
        // Reads the count as int; since writes only bind int values, the stored value fits.
        entity.setChapters_count(cursor.getInt(offset + 23));
        // lastRead sits at ordinal 24, between the two integer columns, so its offset is 24 and
        // not 22 or 23.
        entity.setLastRead(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // The last column, at offset + 25; a row read with a different column order would map
        // values to the wrong fields without any error.
        entity.setIsUpdate(cursor.getShort(offset + 25) != 0);
    }

    /**
     * The rowId from the insert is ignored because the key is the entity's own string id, which
     * was already bound as parameter 1 and does not change on insert.
     */
    @Override
    public final String updateKeyAfterInsert(ReadBookHistoryBean entity, long rowId) {
        return entity.getId();
    }

    /**
     * Returns null for a null entity instead of dereferencing it, so callers can pass an absent
     * entity and get an absent key.
     */
    @Override
    public String getKey(ReadBookHistoryBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity whose id is still null reports no key, matching the null id that bindValues would
     * leave unbound.
     */
    @Override
    public boolean hasKey(ReadBookHistoryBean entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Declares to the base class that rows of this table can be updated and re-read into
        // existing entity objects through this DAO.
        return true;
    }

}
