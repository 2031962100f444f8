/*
 * Keeps a one-column SQLite table of URL strings in a local database file, and creates the table
 * when the file is first opened. select returns every row and insert appends one.
 */
package com.ixledex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper {
	private static final int VERSION = 1;
	private static final String DBNAME = "tjxxny.db";
	private static final String DB_TAB = "new_tjxxny";
	private static final String URL = "url";

	public Database(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + DB_TAB + "(url text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// On a version change the table is dropped before onCreate runs again, so every stored row
		// is lost.
		db.execSQL("DROP TABLE IF EXISTS " + DB_TAB);
		onCreate(db);
	}

	public Cursor select() {
		SQLiteDatabase db = getReadableDatabase();
		// With all arguments null, the query returns every column and row, unfiltered and
		// unordered. The caller owns the Cursor and must close it.
		return db.query(DB_TAB, null, null, null, null, null, null);
	}

	public long insert(String name, String id, String Srcurl) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(URL, Srcurl);
		// Returns the new row id, or -1 if the insert fails. Only Srcurl is written, under the url
		// column.
		return db.insert(DB_TAB, null, cv);
	}
}
