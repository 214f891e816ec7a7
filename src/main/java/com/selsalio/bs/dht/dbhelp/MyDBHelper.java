/*
 * Opens dht.db at version 1; onCreate builds the three tables only when the file does not exist
 * yet.
 */
package com.selsalio.bs.dht.dbhelp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本应用的数据库: 联系人(contacts)、通话记录(callrecord)和号码对应的名字(namerecord)
 */
public class MyDBHelper extends SQLiteOpenHelper {

    public MyDBHelper(Context context) {
        super(context, "dht.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No table has a UNIQUE constraint on number, so the same number can appear more than
        // once; _id is the autoincrement key.
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT)");
        db.execSQL("CREATE TABLE callrecord (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE namerecord (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
