/*
 * Persists one reading position per book: each row holds a book id as its text key plus two
 * integer positions, pos and chapterPos, both stored NOT NULL. bindValues writes the three columns
 * at positions 1 to 3, and readEntity reads them back at cursor offset + 0 to offset + 2, the
 * order fixed by the Properties ordinals. Each book id can be stored only once, so a second record
 * for the same id conflicts with the primary key.
 */
package com.dalriro.reader.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalriro.reader.model.readbean.ReadRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "READ_RECORD_BEAN".
 */
public class ReadRecordBeanDao extends AbstractDao<ReadRecordBean, String> {

    public static final String TABLENAME = "READ_RECORD_BEAN";

    /**
     * Properties of entity ReadRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        /**
         * These are primitive int properties and cannot be null, which is why their columns are
         * declared NOT NULL.
         */
        public final static Property Pos = new Property(1, int.class, "pos", false, "POS");
        public final static Property ChapterPos = new Property(2, int.class, "chapterPos", false, "CHAPTER_POS");
    }


    public ReadRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public ReadRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL on both integer columns matches their primitive int fields; only BOOK_ID is
        // text.
        db.execSQL("CREATE TABLE " + constraint + "\"READ_RECORD_BEAN\" (" +
                           "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: bookId
                           "\"POS\" INTEGER NOT NULL ," + // 1: pos
                           "\"CHAPTER_POS\" INTEGER NOT NULL );"); // 2: chapterPos
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ReadRecordBean entity) {
        // Clearing first stops a null bookId from silently reusing the id bound for the previous
        // entity on the reused statement.
        stmt.clearBindings();

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
        // The ints are always bound, widened to long by bindLong; no null check is needed because
        // an int field cannot be null.
        stmt.bindLong(2, entity.getPos());
        stmt.bindLong(3, entity.getChapterPos());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ReadRecordBean entity) {
        stmt.clearBindings();

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
        stmt.bindLong(2, entity.getPos());
        stmt.bindLong(3, entity.getChapterPos());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from offset + 0; offset moves the entity's three columns when they do
        // not start at cursor column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ReadRecordBean readEntity(Cursor cursor, int offset) {
        // getInt is called without an isNull check because both integer columns are NOT NULL. With
        // offset 0, pos comes from column 1 and chapterPos from column 2.
        ReadRecordBean entity = new ReadRecordBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bookId
                cursor.getInt(offset + 1), // pos
                cursor.getInt(offset + 2) // chapterPos
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ReadRecordBean entity, int offset) {
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPos(cursor.getInt(offset + 1));
        entity.setChapterPos(cursor.getInt(offset + 2));
    }

    /**
     * @inheritdoc
     */
    @Override
    public final String updateKeyAfterInsert(ReadRecordBean entity, long rowId) {
        // The book id itself is the key, so the SQLite rowId is ignored.
        return entity.getBookId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(ReadRecordBean entity) {
        if (entity != null) {
            return entity.getBookId();
        }
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ReadRecordBean entity) {
        // Expects a non-null entity; a record whose bookId is null counts as having no key.
        return entity.getBookId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
