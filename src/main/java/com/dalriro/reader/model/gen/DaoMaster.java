/*
 * Sets up the greenDAO database for ten entity tables. Static helpers create or drop every table
 * through each DAO's own DDL, the constructor records one DaoConfig per DAO class, and newSession
 * passes those configs to a DaoSession. OpenHelper creates the tables the first time the database
 * file is opened. DevOpenHelper handles a schema-version change by dropping every table and
 * recreating it. A typical start is new DevOpenHelper(...).getWritableDb(), then new
 * DaoMaster(db), then newSession(), which is exactly what newDevSession does; the DAO lists in
 * createAllTables, dropAllTables and the constructor must name the same classes.
 */
package com.dalriro.reader.model.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * 数据库版本号
     */
    public static final int SCHEMA_VERSION = 3;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO's static createTable holds its own CREATE TABLE statement; with ifNotExists
        // false, a table that already exists makes its statement fail.
        ActivityRecordBeanDao.createTable(db, ifNotExists);
        BannerBeanDao.createTable(db, ifNotExists);
        HomeBeanDao.createTable(db, ifNotExists);
        ReadBookBeanDao.createTable(db, ifNotExists);
        ReadBookChapterBeanDao.createTable(db, ifNotExists);
        ReadBookHistoryBeanDao.createTable(db, ifNotExists);
        ReadClassifyBeanDao.createTable(db, ifNotExists);
        ReadRecordBeanDao.createTable(db, ifNotExists);
        SearchHistoryBeanDao.createTable(db, ifNotExists);
        UserBeanDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that isn't there fails at that table, and the
        // tables listed after it are not dropped.
        ActivityRecordBeanDao.dropTable(db, ifExists);
        BannerBeanDao.dropTable(db, ifExists);
        HomeBeanDao.dropTable(db, ifExists);
        ReadBookBeanDao.dropTable(db, ifExists);
        ReadBookChapterBeanDao.dropTable(db, ifExists);
        ReadBookHistoryBeanDao.dropTable(db, ifExists);
        ReadClassifyBeanDao.dropTable(db, ifExists);
        ReadRecordBeanDao.dropTable(db, ifExists);
        SearchHistoryBeanDao.dropTable(db, ifExists);
        UserBeanDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and, as with Android's SQLiteOpenHelper, first
        // runs onCreate or onUpgrade when the stored version differs from SCHEMA_VERSION.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for that DAO class into daoConfigMap; DaoSession
        // looks every config up by class, so a DAO left out here breaks session creation.
        registerDaoClass(ActivityRecordBeanDao.class);
        registerDaoClass(BannerBeanDao.class);
        registerDaoClass(HomeBeanDao.class);
        registerDaoClass(ReadBookBeanDao.class);
        registerDaoClass(ReadBookChapterBeanDao.class);
        registerDaoClass(ReadBookHistoryBeanDao.class);
        registerDaoClass(ReadClassifyBeanDao.class);
        registerDaoClass(ReadRecordBeanDao.class);
        registerDaoClass(SearchHistoryBeanDao.class);
        registerDaoClass(UserBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so loading the same key twice in one
        // session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database is first created.
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a database with no stored version, so plain CREATE TABLE is
            // used.
            createAllTables(db, false);
        }

    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true lets the drop pass over tables missing from the old schema; onCreate
            // then rebuilds all ten tables empty, so every stored row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
