/*
 * Stores and reads the current user in a local SQLite table named user, opening a database from
 * the helper for each call and closing it before returning.
 */
package cn.pelnoro.dodb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.pelnoro.entity.User;

public class UserDao {
	private DBHelper dbHelp;

	public UserDao(Context context) {
		dbHelp = new DBHelper(context);
	}

	/**
	 * 添加一个user
	 * 
	 * @param values
	 */
	public void save(ContentValues values) {
		SQLiteDatabase db = dbHelp.getWritableDatabase();
		db.insert("user", null, values);
		db.close();
	}
	
	/**
	 * 删除用户信息
	 */
	public void delete() {
		SQLiteDatabase db = dbHelp.getWritableDatabase();
		// A null where clause removes every row in the table, not just one user.
		db.delete("user", null, null);
		db.close();
	}
	
	/**
	 * 获取当前用户信息
	 * 
	 * @return User
	 */
	public User getUser() {
		User user = null;
		SQLiteDatabase db = dbHelp.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from user", null);
		// The loop body returns on the first row, so only that row is read; an empty table skips
		// the loop and yields null.
		while (cursor.moveToNext()) {
			// Columns 1 to 3 are read by position, so the table's column order must match the User
			// constructor's argument order.
			user = new User(cursor.getString(1),
					cursor.getString(2),
					cursor.getString(3));
			cursor.close();
			db.close();
			return user;
		}
		cursor.close();
		db.close();
		return user;
	}
}
