/*
 * Maps ActivityRecordBean objects to rows of the ACTIVITY_RECORD_BEAN SQLite table for greenDAO.
 * The static methods create and drop the table, and Properties names each column together with its
 * position. bindValues writes an entity into an insert or update statement, while readEntity and
 * readKey read a cursor row back. The long type field is the primary key and is stored in _id;
 * after an insert, the new row id is written back into it.
 */
package com.dalriro.reader.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalriro.reader.model.readbean.ActivityRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class ActivityRecordBeanDao extends AbstractDao<ActivityRecordBean,Long>{

    public static final String TABLENAME = "ACTIVITY_RECORD_BEAN";

    public ActivityRecordBeanDao(DaoConfig config) {
        super(config);
    }
    public ActivityRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Each Property's ordinal equals its column's position in the CREATE statement and its cursor
     * offset; the bind index is that ordinal plus one.
     */
    public static class Properties {
        /**
         * 自动生成长整型主键
         */
        public static final Property Type = new Property(0, long.class, "type", true, "_id");
        public static final Property Time = new Property(1, String.class, "time", false, "TIME");
        public static final Property ReadTime = new Property(2, int.class, "readTime", false, "READ_TIME");
        public static final Property Msg = new Property(3, String.class, "msg", false, "MSG");
    }
    /**
     * 构建创建 表的sql语句
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITY_RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: type
                "\"TIME\" TEXT," + // 1: time
                "\"READ_TIME\" INTEGER NOT NULL ," + // 2: readTime
                "\"MSG\" TEXT);"); // 3: msg
    }

    /**
     * 构建删除语句
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY_RECORD_BEAN\"";
        db.execSQL(sql);
    }
    @Override
    public final boolean isEntityUpdateable(){
        return true;
    }
    @Override
    public final void bindValues(SQLiteStatement stmt, ActivityRecordBean entity) {
        // Clearing first means that a time or msg skipped below for being null binds as NULL, not
        // as a value left from an earlier use of the statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getType());

        java.lang.String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
        // readTime is an int widened to long; its column is NOT NULL, so it is always bound.
        stmt.bindLong(3, entity.getReadTime());

        java.lang.String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(4, msg);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ActivityRecordBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getType());

        java.lang.String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
        stmt.bindLong(3, entity.getReadTime());

        java.lang.String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(4, msg);
        }
    }
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }
    @Override
    public ActivityRecordBean readEntity(Cursor cursor, int offset) {
        // Column positions are counted from offset, so this can read from a cursor whose entity
        // columns do not start at zero.
        ActivityRecordBean entity = new ActivityRecordBean(
                cursor.getLong(offset + 0), // type
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
                cursor.getInt(offset + 2), // readTime
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // msg
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ActivityRecordBean entity, int offset) {
        entity.setType(cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReadTime(cursor.getInt(offset + 2));
        entity.setMsg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }
    @Override
    public final Long updateKeyAfterInsert(ActivityRecordBean entity, long rowId) {
        // The row id from the insert becomes the entity's key, replacing whatever type held
        // before.
        entity.setType(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ActivityRecordBean entity) {
        if(entity != null) {
            return entity.getType();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ActivityRecordBean entity) {
        // Throws for every entity; the key is a primitive long, so there is no null state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
