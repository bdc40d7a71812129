/*
 * Stores the logged-in outlet's record in the local company table and reads it back as a Company.
 * Each call opens its own database from the helper built in the constructor. Reading turns the
 * first row into a JSON object keyed by column name, and Gson then fills the Company fields whose
 * names match those keys.
 */
package cn.pelnoro.dodb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.pelnoro.entity.Company;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDao {
	private DBHelper dbHelp;

	public CompanyDao(Context context) {
		dbHelp = new DBHelper(context);
	}

	/**
	 * 添加网点信息
	 * 
	 * @param values
	 */
	public void save(ContentValues values) {
		SQLiteDatabase db = dbHelp.getWritableDatabase();
		db.insert("company", null, values);
		db.close();
	}

	/**
	 * 获取当前登录的网点信息
	 * 
	 * @return Company
	 */
	public Company getCompany() {
		Company company = null;
		SQLiteDatabase db = dbHelp.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from company", null);
		// Only the first row is read. An empty table gives null.
		if (cursor.moveToNext()) {
			// 按列名转成与dataConfig相同的json，再交给Gson
			JSONObject obj = new JSONObject();
			try {
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Float columns go in as doubles. Every other column goes in as its string,
					// integers included. A null column value makes JSONObject.put drop the key, so
					// that field keeps its default.
					obj.put(cursor.getColumnName(i), cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT
							? cursor.getDouble(i) : cursor.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			company = new Gson().fromJson(obj.toString(), Company.class);
		}
		cursor.close();
		return company;
	}
}
