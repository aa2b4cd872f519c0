/*
 * Creates and upgrades a local SQLite database with three tables: call log entries, voicemails and
 * in-call messages. Each row is keyed by an autoincrement id and carries a number, a date, a
 * duration and a read flag. The helper keeps no state of its own. Callers open the database
 * through it, and Android calls onCreate or onUpgrade as needed.
 */
package com.example.phoneMgr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class AmMessageDbHelper extends SQLiteOpenHelper {

	AmMessageDbHelper(Context context) {
		// Schema version 3. Raising it makes Android call onUpgrade on the next open, which drops
		// all three tables and their rows.
		super(context, "am_message.db", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("create table");
        db.execSQL("CREATE TABLE calllogs(" +
                "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "number TEXT," +
                "date INTEGER," +
                "duration INTEGER," +
                "type INTEGER," +
                "voicemail_uri TEXT," +
                "is_read INTEGER" +
                "); ");
        // voicemails and incallmsgs have identical columns, so code can read or write a row the
        // same way in either table.
        db.execSQL("CREATE TABLE voicemails(" +
                "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "number TEXT," +
                "date INTEGER," +
                "duration INTEGER," +
                "mime_type TEXT," +
                "has_content INTEGER," +
                "source_package TEXT," +
                "source_data TEXT," +
                "is_read INTEGER" +
                "); ");
        db.execSQL("CREATE TABLE incallmsgs(" +
                "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "number TEXT," +
                "date INTEGER," +
                "duration INTEGER," +
                "mime_type TEXT," +
                "has_content INTEGER," +
                "source_package TEXT," +
                "source_data TEXT," +
                "is_read INTEGER" +
                "); ");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades keep no data: each table is dropped (IF EXISTS, so an absent table is not an
		// error) and recreated empty by onCreate.
		db.execSQL("DROP TABLE IF EXISTS calllogs");
		db.execSQL("DROP TABLE IF EXISTS voicemails");
		db.execSQL("DROP TABLE IF EXISTS incallmsgs");
		this.onCreate(db);
	}
}
