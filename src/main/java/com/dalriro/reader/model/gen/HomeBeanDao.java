/*
 * Maps HomeBean to a keyless table, HOME_BEAN, of six nullable TEXT columns, each holding one of
 * the entity's lists serialised to a string. Writes go through bindValues, which turns each
 * non-null list into text with its own converter and binds it to a 1-based statement index. Reads
 * go through readEntity, which turns each non-null column back into a list, taken from cursor
 * position offset plus the property ordinal. Properties, the CREATE TABLE text, both bindValues
 * overloads and both readEntity overloads must list the six columns in the same order. With no
 * primary key, every key method reports that no key exists.
 */
package com.dalriro.reader.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalriro.reader.model.converter.BannerConverter;
import com.dalriro.reader.model.converter.BookConverter;
import com.dalriro.reader.model.readbean.BannerBean;
import com.dalriro.reader.model.readbean.HomeBean;
import com.dalriro.reader.model.readbean.ReadBookBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HOME_BEAN".
*/
public class HomeBeanDao extends AbstractDao<HomeBean, Void> {

    /**
     * Matches the quoted table name in createTable and dropTable, which spell it out again rather
     * than using this constant.
     */
    public static final String TABLENAME = "HOME_BEAN";

    /**
     * Properties of entity HomeBean.<br/>
     * Used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 give both the cursor offset and the bind index minus one; String.class
         * is the stored type, not the entity's list type, and false marks no column as the primary
         * key.
         */
        public final static Property Banner = new Property(0, String.class, "banner", false, "BANNER");
        public final static Property Hot = new Property(1, String.class, "hot", false, "HOT");
        public final static Property Must_read = new Property(2, String.class, "must_read", false, "MUST_READ");
        public final static Property We_selected = new Property(3, String.class, "we_selected", false, "WE_SELECTED");
        public final static Property Everyone_see = new Property(4, String.class, "everyone_see", false, "EVERYONE_SEE");
        public final static Property Newarrival = new Property(5, String.class, "newarrival", false, "NEWARRIVAL");
    }

    /**
     * One converter per column; the five book lists each use their own BookConverter instance even
     * though they share a type.
     */
    private final BannerConverter bannerConverter = new BannerConverter();
    private final BookConverter hotConverter = new BookConverter();
    private final BookConverter must_readConverter = new BookConverter();
    private final BookConverter we_selectedConverter = new BookConverter();
    private final BookConverter everyone_seeConverter = new BookConverter();
    private final BookConverter newarrivalConverter = new BookConverter();

    /**
     * Leaves the DAO without a DaoSession; DaoSession uses the two-argument form.
     */
    public HomeBeanDao(DaoConfig config) {
        super(config);
    }
    
    public HomeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // No column is declared PRIMARY KEY or NOT NULL, so the table accepts both duplicate rows
        // and rows whose columns are all null.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_BEAN\" (" + //
                "\"BANNER\" TEXT," + // 0: banner
                "\"HOT\" TEXT," + // 1: hot
                "\"MUST_READ\" TEXT," + // 2: must_read
                "\"WE_SELECTED\" TEXT," + // 3: we_selected
                "\"EVERYONE_SEE\" TEXT," + // 4: everyone_see
                "\"NEWARRIVAL\" TEXT);"); // 5: newarrival
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, HomeBean entity) {
        // The statement is reused across rows, so stale values are cleared first; a null list then
        // leaves its parameter unbound, which stores NULL.
        stmt.clearBindings();
 
        List<BannerBean> banner = entity.getBanner();
        if (banner != null) {
            stmt.bindString(1, bannerConverter.convertToDatabaseValue(banner));
        }
 
        List<ReadBookBean> hot = entity.getHot();
        if (hot != null) {
            // Index 2 pairs with Properties.Hot (ordinal 1) and cursor offset + 1; the same shift
            // of one holds for every column.
            stmt.bindString(2, hotConverter.convertToDatabaseValue(hot));
        }
 
        List<ReadBookBean> must_read = entity.getMust_read();
        if (must_read != null) {
            stmt.bindString(3, must_readConverter.convertToDatabaseValue(must_read));
        }
 
        List<ReadBookBean> we_selected = entity.getWe_selected();
        if (we_selected != null) {
            stmt.bindString(4, we_selectedConverter.convertToDatabaseValue(we_selected));
        }
 
        List<ReadBookBean> everyone_see = entity.getEveryone_see();
        if (everyone_see != null) {
            stmt.bindString(5, everyone_seeConverter.convertToDatabaseValue(everyone_see));
        }
 
        List<ReadBookBean> newarrival = entity.getNewarrival();
        if (newarrival != null) {
            stmt.bindString(6, newarrivalConverter.convertToDatabaseValue(newarrival));
        }
    }

    /**
     * Does the same binding as the SQLiteStatement overload, but through greenDAO's Database
     * abstraction; a column change must be made in both.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, HomeBean entity) {
        stmt.clearBindings();
 
        List<BannerBean> banner = entity.getBanner();
        if (banner != null) {
            stmt.bindString(1, bannerConverter.convertToDatabaseValue(banner));
        }
 
        List<ReadBookBean> hot = entity.getHot();
        if (hot != null) {
            stmt.bindString(2, hotConverter.convertToDatabaseValue(hot));
        }
 
        List<ReadBookBean> must_read = entity.getMust_read();
        if (must_read != null) {
            stmt.bindString(3, must_readConverter.convertToDatabaseValue(must_read));
        }
 
        List<ReadBookBean> we_selected = entity.getWe_selected();
        if (we_selected != null) {
            stmt.bindString(4, we_selectedConverter.convertToDatabaseValue(we_selected));
        }
 
        List<ReadBookBean> everyone_see = entity.getEveryone_see();
        if (everyone_see != null) {
            stmt.bindString(5, everyone_seeConverter.convertToDatabaseValue(everyone_see));
        }
 
        List<ReadBookBean> newarrival = entity.getNewarrival();
        if (newarrival != null) {
            stmt.bindString(6, newarrivalConverter.convertToDatabaseValue(newarrival));
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table is keyless, so there is no key column to read.
        return null;
    }    

    @Override
    public HomeBean readEntity(Cursor cursor, int offset) {
        // Example: with offset 0 the banner list comes from column 0 and newarrival from column 5;
        // a non-zero offset shifts all six, as when these columns follow others in the cursor row.
        HomeBean entity = new HomeBean( //
            cursor.isNull(offset + 0) ? null : bannerConverter.convertToEntityProperty(cursor.getString(offset + 0)), // banner
            cursor.isNull(offset + 1) ? null : hotConverter.convertToEntityProperty(cursor.getString(offset + 1)), // hot
            cursor.isNull(offset + 2) ? null : must_readConverter.convertToEntityProperty(cursor.getString(offset + 2)), // must_read
            cursor.isNull(offset + 3) ? null : we_selectedConverter.convertToEntityProperty(cursor.getString(offset + 3)), // we_selected
            cursor.isNull(offset + 4) ? null : everyone_seeConverter.convertToEntityProperty(cursor.getString(offset + 4)), // everyone_see
            cursor.isNull(offset + 5) ? null : newarrivalConverter.convertToEntityProperty(cursor.getString(offset + 5)) // newarrival
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HomeBean entity, int offset) {
        // Overwrites all six fields of an existing entity, setting a list to null wherever its
        // column is NULL.
        entity.setBanner(cursor.isNull(offset + 0) ? null : bannerConverter.convertToEntityProperty(cursor.getString(offset + 0)));
        entity.setHot(cursor.isNull(offset + 1) ? null : hotConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setMust_read(cursor.isNull(offset + 2) ? null : must_readConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setWe_selected(cursor.isNull(offset + 3) ? null : we_selectedConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setEveryone_see(cursor.isNull(offset + 4) ? null : everyone_seeConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setNewarrival(cursor.isNull(offset + 5) ? null : newarrivalConverter.convertToEntityProperty(cursor.getString(offset + 5)));
     }
    
    @Override
    public final Void updateKeyAfterInsert(HomeBean entity, long rowId) {
        // The SQLite row id is discarded because HomeBean has no field to receive it.
        return null;
    }
    
    @Override
    public Void getKey(HomeBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(HomeBean entity) {
        // Reports no key for any entity, so a row can't be found or refreshed by key; rows are
        // reached through queries or whole-table operations.
        return false;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // True lets AbstractDao write loaded values into an existing HomeBean, as the
        // three-argument readEntity does through its setters.
        return true;
    }
    
}
