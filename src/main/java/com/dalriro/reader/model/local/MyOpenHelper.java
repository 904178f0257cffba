/*
 * Handles schema upgrades on top of greenDAO's development helper, whose own onUpgrade drops every
 * generated table and then recreates it.
 */
package com.dalriro.reader.model.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalriro.reader.model.gen.DaoMaster;

import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.greendao.database.Database;

/**
 * 处理数据库版本升级
 */
public final class MyOpenHelper extends DaoMaster.DevOpenHelper {
    private static final int CURRENT_DB_VERSION = 2;


    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Intrinsics.checkNotNullParameter(db, "db");
        super.onUpgrade(db, oldVersion, newVersion);
        if (oldVersion == 1) {
            // For databases coming from version 1, the user table is dropped after the parent
            // rebuild. When the versions differ, the parent upgrade below runs again and recreates
            // all tables, this one included.
            db.execSQL("DROP TABLE USER_BEAN");
        }
        if (oldVersion != newVersion) {
            super.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
