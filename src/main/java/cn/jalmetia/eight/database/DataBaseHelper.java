/*
 * Opens the jalmetia.db SQLite file and, on first open, creates its one push-message table.
 */
package cn.jalmetia.eight.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "jalmetia.db";
	private static final int DB_VERSION = 1;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE jalmetia_apn (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "apn_id TEXT, apn_key TEXT, apn_title TEXT, apn_content TEXT, "
				+ "apn_link TEXT, publish_time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and all its rows before recreating it, so stored messages are
		// lost whenever DB_VERSION rises.
		db.execSQL("DROP TABLE IF EXISTS jalmetia_apn");
		onCreate(db);
	}
}
