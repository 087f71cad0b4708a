/*
 * Stores one flag string and one device-id/registration-id pair in a two-table SQLite database
 * named check.db. Callers get the shared helper from getInstance, then call open() before any read
 * or write, because every data method uses the database field that open() assigns. Reads look only
 * at the first row a query returns and fall back to defaults when a table is empty. Any version
 * change drops both tables and recreates them empty.
 */
package module.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	static final String TABLE_USER_DETAIL = "user_detail";
	static final String TABLE_UDID_DETAIL = "Udid_detail";

	// Database name
	static final String DB_NAME = "check.db";
	/**
	 * Raising this number makes existing installs run onUpgrade, which discards every stored row.
	 */
	static final int DB_VERSION = 5;
	/**
	 * Null until open() runs; the add, delete and get methods all write and read through it.
	 */
	SQLiteDatabase database;

	/**
	 * Cached helper created lazily by getInstance; open() takes its writable database from this
	 * shared instance.
	 */
	static DBHelper dbHelper;

	static final String FLAG = "flag";
	static final String DEVICE_ID = "device_id";
	static final String REG_ID = "reg_id";

	// Creating user detail table
	static final String DATABASE_USER = "create table " + TABLE_USER_DETAIL
			+ "(" + FLAG + " text);";

	static final String UDID_USER = "create table " + TABLE_UDID_DETAIL + "("
			+ DEVICE_ID + " text," + REG_ID + " text);";

	/**
	 * Passing no where clause removes every row from both tables.
	 */
	public boolean deleteCategory() {

		database.delete(TABLE_USER_DETAIL, null, null);
		database.delete(TABLE_UDID_DETAIL, null, null);

		return true;

	}

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_USER);
		db.execSQL(UDID_USER);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No per-version migration: both tables are dropped whatever the old and new versions are,
		// then onCreate rebuilds the schema.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_DETAIL);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_UDID_DETAIL);

		onCreate(db);

	}

	/**
	 * Each call inserts another row rather than replacing one, so several flags can pile up while
	 * getFlag reads only the first.
	 */
	public boolean addFlag(String flagFlase) {
		ContentValues values = new ContentValues();
		values.put(FLAG, flagFlase);

		database.insert(TABLE_USER_DETAIL, null, values);
		return true;
	}

	public boolean deleteFlag() {
		Cursor cur;
		cur = database.query(TABLE_USER_DETAIL, new String[] { FLAG }, null,
				null, null, null, null);
		if (cur != null) {

			// The delete is skipped only when the table is already empty; the result is true in
			// both cases.
			if (cur.getCount() > 0) {
				database.delete(TABLE_USER_DETAIL, null, null);
			}
			cur.close();
		}
		return true;
	}

	public String getFlag() {
		Cursor cur;
		// Returned when the table has no rows.
		String flag = "0";

		cur = database.query(TABLE_USER_DETAIL, new String[] { FLAG }, null,
				null, null, null, null);

		// On an empty result moveToFirst leaves the cursor after the last row, which the next
		// check detects.
		cur.moveToFirst();
		if (!cur.isAfterLast()) {

			flag = cur.getString(0);

			cur.close();
		} else {
			cur.close();
		}
		return flag;
	}

	/**
	 * Takes regId first but stores device_id in the first column; getRegIdDetail returns them in
	 * column order.
	 */
	public boolean addREgId(String regId, String device_id) {
		ContentValues values = new ContentValues();
		values.put(DEVICE_ID, device_id);
		values.put(REG_ID, regId);

		database.insert(TABLE_UDID_DETAIL, null, values);
		return true;
	}

	public boolean DeleteUDIDDetails() {

		database.delete(TABLE_UDID_DETAIL, null, null);
		return true;
	}

	public String[] getRegIdDetail() {
		Cursor cur;

		// Index 0 gets the device id and index 1 the registration id; both stay null when the
		// table is empty.
		String[] details = new String[2];

		cur = database.query(TABLE_UDID_DETAIL, new String[] { DEVICE_ID,
				REG_ID }, null, null, null, null, null);

		cur.moveToFirst();
		if (!cur.isAfterLast()) {

			details[0] = cur.getString(0);
			details[1] = cur.getString(1);
			cur.close();
		} else {
			cur.close();
			return details;
		}
		return details;
	}

	// method to open the db
	public void open() {

		database = dbHelper.getWritableDatabase();
	}

	// method to close the db
	public void close() {
		// Lets close() run even when open() was never called.
		if (database != null) {
			database.close();
		}

	}

	/**
	 * Only the Context from the first call is kept; later calls return the same helper and ignore
	 * their argument.
	 */
	public static DBHelper getInstance(Context c) {

		if (dbHelper == null)
			dbHelper = new DBHelper(c, DB_NAME, null, DB_VERSION);

		return dbHelper;
	}

}
