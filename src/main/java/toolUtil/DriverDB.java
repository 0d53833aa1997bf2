/*
 * SQLite helper for a single driver table in driver.db at version 1. saveDriver appends one row
 * per call, getDriver reads every row back into Driver objects in insertion order, and delDriver
 * empties the table. Each method opens and closes its own database handle.
 */
package toolUtil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存附近司机的数据库
 */
public class DriverDB extends SQLiteOpenHelper {

	private static final String TABLE = "driver";

	public DriverDB(Context context) {
		super(context, "driver.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id AUTOINCREMENT records insertion order, which getDriver sorts by; the other columns
		// are text and named after Driver's fields.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, Uid TEXT,"
				+ " Name TEXT, Dengji TEXT, Fuwu TEXT, Code TEXT, Distance TEXT, X TEXT, Y TEXT,"
				+ " Jialing TEXT, Img TEXT, TelNumber TEXT, IsState TEXT)");
	}

	/**
	 * Empty, so raising the version number would leave the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 保存一个司机
	 */
	public void saveDriver(Driver driver) {
		ContentValues values = new ContentValues();
		values.put("Uid", driver.getUid());
		values.put("Name", driver.getName());
		values.put("Dengji", driver.getDengji());
		values.put("Fuwu", driver.getFuwu());
		values.put("Code", driver.getCode());
		values.put("Distance", driver.getDistance());
		values.put("X", driver.getX());
		values.put("Y", driver.getY());
		values.put("Jialing", driver.getJialing());
		values.put("Img", driver.getImg());
		values.put("TelNumber", driver.getTelNumber());
		values.put("IsState", driver.getIsState());
		SQLiteDatabase db = getWritableDatabase();
		// Uid has no uniqueness constraint, so saving the same driver twice stores two rows.
		db.insert(TABLE, null, values);
		// Closed after each write; the next call opens a new handle.
		db.close();
	}

	/**
	 * 取全部司机，按保存的顺序
	 */
	public List<Driver> getDriver() {
		List<Driver> list = new ArrayList<Driver>();
		SQLiteDatabase db = getReadableDatabase();
		// Ordering by _id returns the rows in the order they were saved.
		Cursor c = db.query(TABLE, null, null, null, null, null, "_id");
		while (c.moveToNext()) {
			Driver driver = new Driver();
			// Columns are looked up by name, so their order in the table does not matter.
			driver.setUid(c.getString(c.getColumnIndex("Uid")));
			driver.setName(c.getString(c.getColumnIndex("Name")));
			driver.setDengji(c.getString(c.getColumnIndex("Dengji")));
			driver.setFuwu(c.getString(c.getColumnIndex("Fuwu")));
			driver.setCode(c.getString(c.getColumnIndex("Code")));
			driver.setDistance(c.getString(c.getColumnIndex("Distance")));
			driver.setX(c.getString(c.getColumnIndex("X")));
			driver.setY(c.getString(c.getColumnIndex("Y")));
			driver.setJialing(c.getString(c.getColumnIndex("Jialing")));
			driver.setImg(c.getString(c.getColumnIndex("Img")));
			driver.setTelNumber(c.getString(c.getColumnIndex("TelNumber")));
			driver.setIsState(c.getString(c.getColumnIndex("IsState")));
			list.add(driver);
		}
		c.close();
		db.close();
		return list;
	}

	/**
	 * 删除全部司机
	 */
	public void delDriver() {
		SQLiteDatabase db = getWritableDatabase();
		// A null where clause deletes every row. SQLite AUTOINCREMENT does not reuse old _id
		// values, so later rows keep counting up.
		db.delete(TABLE, null, null);
		db.close();
	}
}
