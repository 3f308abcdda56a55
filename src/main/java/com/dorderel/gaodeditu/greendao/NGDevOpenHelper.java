package com.dorderel.gaodeditu.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

/**
 * OpenHelper of the app's database. Unlike DaoMaster.DevOpenHelper it keeps the stored rows on an
 * upgrade: it only creates the tables that do not exist yet.
 */
public class NGDevOpenHelper extends DaoMaster.OpenHelper {

    public NGDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
