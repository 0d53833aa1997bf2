/*
 * Keeps the logged-in member in a one-table SQLite file with twenty text columns, one per User
 * field. getValues turns a User into a row. addLogin wipes the table and inserts that row inside
 * one transaction, so it leaves at most one row. getLogin reads the first row back into a new
 * User, or returns null when the table is empty; updatelogin rewrites the row with the same
 * UserId. delLogin empties the table and sets UtilSelf.uid back to "0". Each method opens its own
 * database handle and closes it before returning, so no handle is shared between calls.
 */
package toolUtil;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 保存登录会员的数据库，只存一条
 */
public class LoginDB extends SQLiteOpenHelper {

	private static final String TABLE = "login";

	public LoginDB(Context context) {
		// The file is login.db at schema version 1; onCreate runs only when that file does not yet
		// exist.
		super(context, "login.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names must match the keys written in getValues and the names read in getLogin. A
		// new column needs an entry in all three places, or inserts and reads will not line up.
		db.execSQL("CREATE TABLE " + TABLE + " (UserId TEXT, Code TEXT, Passwd TEXT, Score TEXT,"
				+ " Age TEXT, Balance TEXT, CouponsBalance TEXT, IDCard TEXT, Img TEXT, WeiXinID TEXT,"
				+ " MemberTypeName TEXT, Name TEXT, Nickname TEXT, TelNumber TEXT, Sex TEXT,"
				+ " UpMemberID TEXT, VIPLevel TEXT, Version TEXT, OtherName TEXT, OtherTel TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Every column gets a String. A User whose setters were never called fills each column with
	 * its default "0".
	 */
	private ContentValues getValues(User user) {
		ContentValues values = new ContentValues();
		values.put("UserId", user.getUserId());
		values.put("Code", user.getCode());
		values.put("Passwd", user.getPasswd());
		values.put("Score", user.getScore());
		values.put("Age", user.getAge());
		values.put("Balance", user.getBalance());
		values.put("CouponsBalance", user.getCouponsBalance());
		values.put("IDCard", user.getIDCard());
		values.put("Img", user.getImg());
		values.put("WeiXinID", user.getWeiXinID());
		values.put("MemberTypeName", user.getMemberTypeName());
		values.put("Name", user.getName());
		values.put("Nickname", user.getNickname());
		values.put("TelNumber", user.getTelNumber());
		values.put("Sex", user.getSex());
		values.put("UpMemberID", user.getUpMemberID());
		values.put("VIPLevel", user.getVIPLevel());
		values.put("Version", user.getVersion());
		values.put("OtherName", user.getOtherName());
		values.put("OtherTel", user.getOtherTel());
		return values;
	}

	/**
	 * 保存登录信息，替换已保存的
	 */
	public void addLogin(User user) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Delete and insert commit together only once setTransactionSuccessful has run. If an
			// exception comes before that, endTransaction rolls the delete back and the previous
			// login stays.
			db.delete(TABLE, null, null);
			db.insert(TABLE, null, getValues(user));
			db.setTransactionSuccessful();
		} finally {
			// endTransaction commits or rolls back, and it has to run before close. The finally
			// block keeps that order on the error path too.
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 取登录信息，没有登录返回null
	 */
	public User getLogin() {
		SQLiteDatabase db = getReadableDatabase();
		// No selection and no order are given. Because addLogin leaves at most one row, the first
		// row is the stored login.
		Cursor c = db.query(TABLE, null, null, null, null, null, null);
		User user = null;
		// moveToFirst is false on an empty table, so user stays null and null is returned.
		if (c.moveToFirst()) {
			user = new User();
			// Each column is found by name, so the column order in the table does not matter. A
			// NULL cell sets the field to null, replacing its "0" default.
			user.setUserId(c.getString(c.getColumnIndex("UserId")));
			user.setCode(c.getString(c.getColumnIndex("Code")));
			user.setPasswd(c.getString(c.getColumnIndex("Passwd")));
			user.setScore(c.getString(c.getColumnIndex("Score")));
			user.setAge(c.getString(c.getColumnIndex("Age")));
			user.setBalance(c.getString(c.getColumnIndex("Balance")));
			user.setCouponsBalance(c.getString(c.getColumnIndex("CouponsBalance")));
			user.setIDCard(c.getString(c.getColumnIndex("IDCard")));
			user.setImg(c.getString(c.getColumnIndex("Img")));
			user.setWeiXinID(c.getString(c.getColumnIndex("WeiXinID")));
			user.setMemberTypeName(c.getString(c.getColumnIndex("MemberTypeName")));
			user.setName(c.getString(c.getColumnIndex("Name")));
			user.setNickname(c.getString(c.getColumnIndex("Nickname")));
			user.setTelNumber(c.getString(c.getColumnIndex("TelNumber")));
			user.setSex(c.getString(c.getColumnIndex("Sex")));
			user.setUpMemberID(c.getString(c.getColumnIndex("UpMemberID")));
			user.setVIPLevel(c.getString(c.getColumnIndex("VIPLevel")));
			user.setVersion(c.getString(c.getColumnIndex("Version")));
			user.setOtherName(c.getString(c.getColumnIndex("OtherName")));
			user.setOtherTel(c.getString(c.getColumnIndex("OtherTel")));
		}
		c.close();
		db.close();
		return user;
	}

	/**
	 * 更新登录信息
	 */
	public void updatelogin(User user) {
		SQLiteDatabase db = getWritableDatabase();
		// The row is matched on UserId. A User whose id differs from the stored one changes
		// nothing, and no row is inserted in that case.
		db.update(TABLE, getValues(user), "UserId=?", new String[] { user.getUserId() });
		db.close();
	}

	/**
	 * 删除登录信息
	 */
	public void delLogin() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE, null, null);
		db.close();
		// The shared id goes back to "0", the value the tests check for no login, so the in-memory
		// state matches the emptied table.
		UtilSelf.uid = "0";
	}
}
