/*
 * Stores and reads ApnData records in the jalmetia_apn SQLite table, using the DataBaseHelper
 * created in the constructor. Each method opens its own database handle and closes it before
 * returning, so no connection is held between calls. Six values are kept per record: apn_id,
 * apn_key, apn_title, apn_content, apn_link and publish_time.
 */
package cn.jalmetia.eight.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jalmetia.eight.bean.ApnData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApnDaoUtil {
	DataBaseHelper dbHelper;

	public ApnDaoUtil(Context context) {
		dbHelper = new DataBaseHelper(context);
	}

	public void addApn(ApnData data) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("apn_id", data.getId());
		cv.put("apn_title", data.getTitle());
		cv.put("apn_content", data.getContent());
		cv.put("apn_link", data.getLink());
		cv.put("publish_time", data.getTime());
		cv.put("apn_key", data.getKey());
		// The row id returned by insert is not read, so callers get no sign of whether the row was
		// written.
		db.insert("jalmetia_apn", null, cv);
		db.close();
	}

	/**
	 * Deletes every row whose apn_id equals id, which is passed as a bound parameter. An id that
	 * matches nothing deletes nothing.
	 */
	public void deleteApnById(String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String where = "apn_id = ? ";
		String[] whereValue = { id };
		db.delete("jalmetia_apn", where, whereValue);
		db.close();
	}

	/**
	 * Returns every row in the reverse of the order the query yielded them, so the last row
	 * returned comes first. An empty table makes isAfterLast true at once, and the method returns
	 * an empty list.
	 */
	public List<ApnData> getAllData() {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<ApnData> list = new ArrayList<ApnData>();
		Cursor cursor = db.query("jalmetia_apn", null, null, null, null, null,
				null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// The column indexes are looked up again for each row, although they are the same on
			// every pass.
			int idIndex = cursor.getColumnIndex("apn_id");
			int keyIndex = cursor.getColumnIndex("apn_key");
			int titleIndex = cursor.getColumnIndex("apn_title");
			int contentIndex = cursor.getColumnIndex("apn_content");
			int linkIndex = cursor.getColumnIndex("apn_link");
			int timeIndex = cursor.getColumnIndex("publish_time");
			ApnData apn = new ApnData();
			apn.setId(cursor.getString(idIndex));
			apn.setKey(cursor.getString(keyIndex));
			apn.setTitle(cursor.getString(titleIndex));
			apn.setContent(cursor.getString(contentIndex));
			apn.setLink(cursor.getString(linkIndex));
			apn.setTime(cursor.getString(timeIndex));
			list.add(apn);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		Collections.reverse(list);
		return list;
	}

	/**
	 * Returns only the first row whose apn_id matches, or null when no row matches.
	 */
	public ApnData getApnDataById(String apn_id) {
		ApnData apn = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("jalmetia_apn", null, "apn_id=?",
				new String[] { apn_id }, null, null, null);
		if (cursor.moveToNext()) {
			int idIndex = cursor.getColumnIndex("apn_id");
			int keyIndex = cursor.getColumnIndex("apn_key");
			int titleIndex = cursor.getColumnIndex("apn_title");
			int contentIndex = cursor.getColumnIndex("apn_content");
			int linkIndex = cursor.getColumnIndex("apn_link");
			int timeIndex = cursor.getColumnIndex("publish_time");
			apn = new ApnData();
			apn.setId(cursor.getString(idIndex));
			apn.setKey(cursor.getString(keyIndex));
			apn.setTitle(cursor.getString(titleIndex));
			apn.setContent(cursor.getString(contentIndex));
			apn.setLink(cursor.getString(linkIndex));
			apn.setTime(cursor.getString(timeIndex));
		}
		cursor.close();
		db.close();
		return apn;
	}
}
