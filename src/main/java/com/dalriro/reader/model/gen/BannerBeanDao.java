/*
 * Maps BannerBean objects to rows of the BANNER_BEAN table for greenDAO, storing all eight fields
 * as TEXT columns. The entity's own String id is the primary key, so the key is never taken from
 * the row id SQLite assigns. createTable and dropTable build the schema statements. bindValues
 * writes the eight fields into statement slots 1 to 8, while readKey and the two readEntity forms
 * read them back from cursor positions 0 to 7, counted from a start offset.
 */
package com.dalriro.reader.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalriro.reader.model.readbean.BannerBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * descr 表中数据的列字段定义与对象定义
 */
public class BannerBeanDao  extends AbstractDao<BannerBean, String> {

    public static final String TABLENAME = "BANNER_BEAN";

    public BannerBeanDao(DaoConfig config) {
        super(config);
    }

    public BannerBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * A Property's ordinal is both its cursor offset and its bind index minus one; the last
     * argument is the column name used in the SQL.
     */
    public static class Properties {
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * Banner_name
         */
        public static final Property Banner_name = new Property(1, String.class, "banner_name", false, "BANNER_NAME");
        /**
         * Banner_sort
         */
        public static final Property Banner_sort = new Property(2, String.class, "banner_sort", false, "BANNER_SORT");
        /**
         * Banner_cate
         */
        public static final Property Banner_cate = new Property(3, String.class, "banner_cate", false, "BANNER_CATE");
        /**
         * Banner_img
         */
        public static final Property Banner_img = new Property(4, String.class, "banner_img", false, "BANNER_IMG");
        /**
         * Banner_url
         */
        public static final Property Banner_url = new Property(5, String.class, "banner_url", false, "BANNER_URL");
        /**
         * Kept as plain text; nothing in this class parses or formats the date.
         */
        public static final Property Create_date = new Property(6, String.class, "create_date", false, "CREATE_DATE");
        /**
         * 更新时间 字段更新时间
         */
        public static final Property Update_date = new Property(7, String.class, "update_date", false, "UPDATE_DATE");
    }

    /**
     * 构建创建 表的sql语句
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so the call does not fail on a database that already has
        // the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only ID is NOT NULL; every other column accepts NULL, which is what a field left unbound
        // because it is null becomes.
        db.execSQL("CREATE TABLE " + constraint + "\"BANNER_BEAN\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"BANNER_NAME\" TEXT," +
                "\"BANNER_SORT\" TEXT," +
                "\"BANNER_CATE\" TEXT," +
                "\"BANNER_IMG\" TEXT," +
                "\"BANNER_URL\" TEXT," +
                "\"CREATE_DATE\" TEXT," +
                "\"UPDATE_DATE\" TEXT);");
    }

    /**
     * 构建删除语句
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANNER_BEAN\"";
        db.execSQL(sql);
    }
    /**
     * Returning true lets greenDAO run updates against this table, matched on ID.
     */
    @Override
    public final boolean isEntityUpdateable(){
        return true;
    }
    @Override
    public final void bindValues(SQLiteStatement stmt, BannerBean entity) {
        // Clearing the statement first means each null field skipped below binds as NULL, not as a
        // value left over from an earlier entity.
        stmt.clearBindings();

        String id = entity.getId();
        // A null id leaves slot 1 as NULL, which the NOT NULL primary key rejects on insert, so
        // the id must be set before saving.
        if (id != null) {
            stmt.bindString(1, id);
        }

        String banner_name = entity.getBanner_name();
        if (banner_name != null) {
            stmt.bindString(2, banner_name);
        }

        String banner_sort = entity.getBanner_sort();
        if (banner_sort != null) {
            stmt.bindString(3, banner_sort);
        }

        String banner_cate = entity.getBanner_cate();
        if (banner_cate != null) {
            stmt.bindString(4, banner_cate);
        }

        String banner_img = entity.getBanner_img();
        if (banner_img != null) {
            stmt.bindString(5, banner_img);
        }

        String banner_url = entity.getBanner_url();
        if (banner_url != null) {
            stmt.bindString(6, banner_url);
        }

        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(7, create_date);
        }

        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(8, update_date);
        }
    }

    /**
     * Same bindings as the SQLiteStatement form, for greenDAO's own Database statements.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, BannerBean entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String banner_name = entity.getBanner_name();
        if (banner_name != null) {
            stmt.bindString(2, banner_name);
        }

        String banner_sort = entity.getBanner_sort();
        if (banner_sort != null) {
            stmt.bindString(3, banner_sort);
        }

        String banner_cate = entity.getBanner_cate();
        if (banner_cate != null) {
            stmt.bindString(4, banner_cate);
        }

        String banner_img = entity.getBanner_img();
        if (banner_img != null) {
            stmt.bindString(5, banner_img);
        }

        String banner_url = entity.getBanner_url();
        if (banner_url != null) {
            stmt.bindString(6, banner_url);
        }

        String create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindString(7, create_date);
        }

        String update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindString(8, update_date);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first entity column and gives null for a NULL cell.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BannerBean readEntity(Cursor cursor, int offset) {
        // Each isNull check turns a NULL cell into a null field before getString is called.
        BannerBean entity = new BannerBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // banner_name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // banner_sort
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // banner_cate
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // banner_img
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // banner_url
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // create_date
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // update_date
        );
        return entity;
    }
    @Override
    public void readEntity(Cursor cursor, BannerBean entity, int offset) {
        // Fills an existing entity in place, field by field, in the same column order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBanner_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBanner_sort(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBanner_cate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBanner_img(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBanner_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreate_date(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdate_date(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }
    @Override
    public final String updateKeyAfterInsert(BannerBean entity, long rowId) {
        // rowId is ignored: the key is the text id already on the entity, and SQLite's row id is a
        // separate number.
        return entity.getId();
    }
    @Override
    public String getKey(BannerBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    @Override
    public boolean hasKey(BannerBean entity) {
        // An entity is treated as having a key exactly when its id is non-null.
        return entity.getId() != null;
    }

}
