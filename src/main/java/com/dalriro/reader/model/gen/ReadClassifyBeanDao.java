/*
 * Maps ReadClassifyBean objects to rows of a SQLite table with twelve TEXT columns, keyed by the
 * order string, by plugging into greenDAO's AbstractDao. Four things follow the same sequence: the
 * Properties ordinals, the column order in createTable, the 1-based positions in bindValues and
 * the cursor offsets in readEntity. A column that is added or moved must therefore be changed in
 * all four places together. createTable has to run before any read or write; writes pass through
 * bindValues, and reads pass through readKey and readEntity.
 */
package com.dalriro.reader.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalriro.reader.model.readbean.ReadClassifyBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "READ_CLASSIFY_BEAN".
 */
public class ReadClassifyBeanDao extends AbstractDao<ReadClassifyBean, String> {

    /**
     * The DDL in createTable and dropTable spells this name out in its own string literals, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "READ_CLASSIFY_BEAN";

    /**
     * Properties of entity ReadClassifyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag makes ordinal 0 the primary key. Its column is named ORDER, an SQL
         * keyword, which is why the DDL wraps every column name in double quotes.
         */
        public final static Property Order = new Property(0, String.class, "order", true, "ORDER");
        public final static Property Open = new Property(1, String.class, "open", false, "OPEN");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Dir = new Property(3, String.class, "dir", false, "DIR");
        public final static Property Listdes = new Property(4, String.class, "listdes", false, "LISTDES");
        public final static Property Viewtitle = new Property(5, String.class, "viewtitle", false, "VIEWTITLE");
        public final static Property Viewkw = new Property(6, String.class, "viewkw", false, "VIEWKW");
        public final static Property Viewdes = new Property(7, String.class, "viewdes", false, "VIEWDES");
        public final static Property Chaptertitle = new Property(8, String.class, "chaptertitle", false, "CHAPTERTITLE");
        public final static Property Chapterkw = new Property(9, String.class, "chapterkw", false, "CHAPTERKW");
        public final static Property Gender = new Property(10, String.class, "gender", false, "GENDER");
        /**
         * Ordinal 11 is the last property; readEntity reads it at offset + 11 and bindValues binds
         * it at position 12.
         */
        public final static Property Pic = new Property(11, String.class, "pic", false, "PIC");
    }


    public ReadClassifyBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the session on to AbstractDao together with the config; the one-argument constructor
     * above supplies only the config.
     */
    public ReadClassifyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left as it is, even if its columns differ
        // from this list. When it is false, creating a table that already exists makes SQLite
        // raise an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only ORDER is NOT NULL; the other eleven TEXT columns accept NULL, which matches
        // bindValues leaving a column unbound for a null field.
        db.execSQL("CREATE TABLE " + constraint + "\"READ_CLASSIFY_BEAN\" (" +
                                           "\"ORDER\" TEXT PRIMARY KEY NOT NULL ," + // 0: order
                                           "\"OPEN\" TEXT," + // 1: open
                                           "\"NAME\" TEXT," + // 2: name
                                           "\"DIR\" TEXT," + // 3: dir
                                           "\"LISTDES\" TEXT," + // 4: listdes
                                           "\"VIEWTITLE\" TEXT," + // 5: viewtitle
                                           "\"VIEWKW\" TEXT," + // 6: viewkw
                                           "\"VIEWDES\" TEXT," + // 7: viewdes
                                           "\"CHAPTERTITLE\" TEXT," + // 8: chaptertitle
                                           "\"CHAPTERKW\" TEXT," + // 9: chapterkw
                                           "\"GENDER\" TEXT," + // 10: gender
                                           "\"PIC\" TEXT);"); // 11: pic
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_CLASSIFY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ReadClassifyBean entity) {
        // greenDAO reuses its statements from row to row, so old bindings are cleared first; a
        // null field then stays NULL instead of keeping the value bound for the previous entity.
        stmt.clearBindings();

        // A null order leaves position 1 unbound, that is NULL, which the PRIMARY KEY NOT NULL
        // column rejects on insert.
        String order = entity.getOrder();
        if (order != null) {
            stmt.bindString(1, order);
        }

        String open = entity.getOpen();
        if (open != null) {
            stmt.bindString(2, open);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String dir = entity.getDir();
        if (dir != null) {
            stmt.bindString(4, dir);
        }

        String listdes = entity.getListdes();
        if (listdes != null) {
            stmt.bindString(5, listdes);
        }

        String viewtitle = entity.getViewtitle();
        if (viewtitle != null) {
            stmt.bindString(6, viewtitle);
        }

        String viewkw = entity.getViewkw();
        if (viewkw != null) {
            stmt.bindString(7, viewkw);
        }

        String viewdes = entity.getViewdes();
        if (viewdes != null) {
            stmt.bindString(8, viewdes);
        }

        String chaptertitle = entity.getChaptertitle();
        if (chaptertitle != null) {
            stmt.bindString(9, chaptertitle);
        }

        String chapterkw = entity.getChapterkw();
        if (chapterkw != null) {
            stmt.bindString(10, chapterkw);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(11, gender);
        }

        // Bind positions are the property ordinals plus one: pic is ordinal 11 and is bound at
        // position 12.
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(12, pic);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ReadClassifyBean entity) {
        // Performs the same binding as the SQLiteStatement overload, through greenDAO's Database
        // abstraction. The two overloads must stay identical or rows will differ depending on
        // which path wrote them.
        stmt.clearBindings();

        String order = entity.getOrder();
        if (order != null) {
            stmt.bindString(1, order);
        }

        String open = entity.getOpen();
        if (open != null) {
            stmt.bindString(2, open);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String dir = entity.getDir();
        if (dir != null) {
            stmt.bindString(4, dir);
        }

        String listdes = entity.getListdes();
        if (listdes != null) {
            stmt.bindString(5, listdes);
        }

        String viewtitle = entity.getViewtitle();
        if (viewtitle != null) {
            stmt.bindString(6, viewtitle);
        }

        String viewkw = entity.getViewkw();
        if (viewkw != null) {
            stmt.bindString(7, viewkw);
        }

        String viewdes = entity.getViewdes();
        if (viewdes != null) {
            stmt.bindString(8, viewdes);
        }

        String chaptertitle = entity.getChaptertitle();
        if (chaptertitle != null) {
            stmt.bindString(9, chaptertitle);
        }

        String chapterkw = entity.getChapterkw();
        if (chapterkw != null) {
            stmt.bindString(10, chapterkw);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(11, gender);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(12, pic);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block; offset shifts it when the entity's
        // columns do not start at column 0 of the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ReadClassifyBean readEntity(Cursor cursor, int offset) {
        // Column i of the entity sits at cursor index offset + i, so with offset 5 order is read
        // from column 5 and pic from column 16. Every column is checked with isNull first, so a
        // NULL cell becomes a null field.
        ReadClassifyBean entity = new ReadClassifyBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // order
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // open
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dir
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // listdes
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // viewtitle
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // viewkw
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // viewdes
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chaptertitle
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // chapterkw
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // gender
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // pic
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ReadClassifyBean entity, int offset) {
        // Refills an existing instance in place, using the same offset mapping as the constructor
        // form, and overwrites every field, the key included.
        entity.setOrder(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOpen(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDir(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setListdes(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setViewtitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setViewkw(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setViewdes(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChaptertitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChapterkw(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGender(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPic(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /**
     * @inheritdoc
     */
    @Override
    public final String updateKeyAfterInsert(ReadClassifyBean entity, long rowId) {
        // The key is the stored order text, not the SQLite row id, so rowId is ignored and the
        // entity's own key comes back unchanged.
        return entity.getOrder();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(ReadClassifyBean entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getOrder();
        }
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ReadClassifyBean entity) {
        // Unlike getKey, this dereferences the entity directly, so it expects a non-null entity; a
        // null order counts as having no key.
        return entity.getOrder() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may change after loading, in
        // line with the setters used by the in-place readEntity.
        return true;
    }

}
