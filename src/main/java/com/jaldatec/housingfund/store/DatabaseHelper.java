/*
 * Opens the app's SQLite database at schema version 4. It creates the record, gjjinfo and location
 * tables on first use and brings older files up to date. The version passed to SQLiteOpenHelper
 * decides whether onCreate or onUpgrade runs when the database is opened.
 */
package com.jaldatec.housingfund.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        super(context, "51gjj.db", null, 4);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes these statements do nothing when a table is already present.
        db.execSQL("CREATE TABLE IF NOT EXISTS record(_id INTEGER PRIMARY KEY AUTOINCREMENT,record_id INTEGER,sid VARCHAR,order_id VARCHAR, record_date VARCHAR,op_type VARCHAR,record_month VARCHAR,amount VARCHAR,balance VARCHAR,company VARCHAR)");
        db.execSQL("CREATE TABLE IF NOT EXISTS gjjinfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,sid VARCHAR,surname VARCHAR,ID VARCHAR,name VARCHAR,location_cid INTEGER,base VARCHAR,balance VARCHAR,company VARCHAR,record_date VARCHAR,customer_id VARCHAR,refresh_time VARCHAR,state VARCHAR,passport VARCHAR, args VARCHAR(225),checkcode INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS location(_id INTEGER PRIMARY KEY AUTOINCREMENT,location_cid INTEGER,location VARCHAR,detail INTEGER,pinyin VARCHAR,pinyinspace VARCHAR,region VARCHAR)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // Only a database older than version 4 gets the region column. If the ALTER fails, for
        // example because the column already exists, the error is printed and the upgrade still
        // completes.
        if (oldVersion < 4 && newVersion >= 4) {
            try {
                db.execSQL("ALTER TABLE location ADD column region VARCHAR");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
