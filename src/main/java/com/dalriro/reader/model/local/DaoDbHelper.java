/*
 * Lazily opens reader.db once through MyOpenHelper and keeps a single DaoSession built on it for
 * the whole app.
 */
package com.dalriro.reader.model.local;

import com.dalriro.reader.App;
import com.dalriro.reader.model.gen.DaoMaster;
import com.dalriro.reader.model.gen.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app's database through MyOpenHelper and hands out its one DaoSession.
 */
public class DaoDbHelper {

    private static final String DB_NAME = "reader.db";
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * helper to other threads.
     */
    private static volatile DaoDbHelper sInstance;
    private final DaoSession mSession;

    private DaoDbHelper() {
        // getWritableDb opens or creates the database on disk, so the first getInstance call does
        // this work on the calling thread.
        Database db = new MyOpenHelper(App.getAppContext(), DB_NAME, null).getWritableDb();
        mSession = new DaoMaster(db).newSession();
    }

    public static DaoDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (DaoDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new DaoDbHelper();
                }
            }
        }
        return sInstance;
    }

    public DaoSession getSession() {
        return mSession;
    }
}
