/*
 * Stores search history as rows of two TEXT columns: the searched text itself as the primary key,
 * with a date string beside it. Because the searched text is the key, each distinct string appears
 * at most once in the table. Writes bind both columns through bindValues, reads rebuild entities
 * through readEntity, and the key methods all return that same history string.
 */
package com.dalriro.reader.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalriro.reader.model.readbean.SearchHistoryBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_HISTORY_BEAN".
 */
public class SearchHistoryBeanDao extends AbstractDao<SearchHistoryBean, String> {

    public static final String TABLENAME = "SEARCH_HISTORY_BEAN";

    /**
     * Properties of entity SearchHistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property History = new Property(0, String.class, "history", true, "HISTORY");
        /**
         * The date is kept as plain TEXT and nothing here parses it, so sorting on this column
         * compares strings, not times.
         */
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
    }


    public SearchHistoryBeanDao(DaoConfig config) {
        super(config);
    }

    public SearchHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DATE may be NULL; HISTORY may not, because it is the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_BEAN\" (" +
                           "\"HISTORY\" TEXT PRIMARY KEY NOT NULL ," + // 0: history
                           "\"DATE\" TEXT);"); // 1: date
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SearchHistoryBean entity) {
        // Clearing first keeps a null date from picking up the previous entity's binding on the
        // reused statement.
        stmt.clearBindings();

        // A null history leaves position 1 NULL, which the NOT NULL primary key rejects on insert.
        String history = entity.getHistory();
        if (history != null) {
            stmt.bindString(1, history);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SearchHistoryBean entity) {
        stmt.clearBindings();

        String history = entity.getHistory();
        if (history != null) {
            stmt.bindString(1, history);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from offset + 0, the first column of this entity's block in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SearchHistoryBean readEntity(Cursor cursor, int offset) {
        // Both columns are read with an isNull check first; with offset 2, history comes from
        // column 2 and date from column 3.
        SearchHistoryBean entity = new SearchHistoryBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // history
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // date
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SearchHistoryBean entity, int offset) {
        // Overwrites both fields of the existing instance, so a NULL date in the row clears any
        // date the object held.
        entity.setHistory(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    public final String updateKeyAfterInsert(SearchHistoryBean entity, long rowId) {
        // The history text is the key, so the rowId returned by the insert is not used.
        return entity.getHistory();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(SearchHistoryBean entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getHistory();
        }
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(SearchHistoryBean entity) {
        // Expects a non-null entity; a null history means the entity has no key yet.
        return entity.getHistory() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
