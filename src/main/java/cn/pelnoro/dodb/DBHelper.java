/*
 * Creates and versions a local SQLite database file through Android's SQLiteOpenHelper. onCreate
 * runs the two CREATE TABLE statements when the file is first made, and onUpgrade walks from the
 * stored version up to DATABASEVERSION. deleteDatabase removes the file by name, so the next open
 * of a helper builds it again through onCreate.
 */
package cn.pelnoro.dodb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 
 *@类说明    数据库帮助类
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Passed to SQLiteOpenHelper; when it is above the version stored in the file, the framework
	 * calls onUpgrade with the stored value as oldVersion.
	 */
	private static final int DATABASEVERSION=2;
	
	private static final String DB_NAME="carshop.db";
	
	//用户表
	private static final String USER_DB="CREATE TABLE IF NOT EXISTS user ("+
	                                    "id INTEGER PRIMARY KEY AUTOINCREMENT,"+
	                                    "loginName VARCHAR(50),"+
	                                    "password VARCHAR(50),"
	                                    + "LoginTime timestamp DEFAULT CURRENT_TIMESTAMP"
	                                    +")" ;
	
	/**
	 * The id column has no key or unique constraint, so several rows may hold the same id.
	 */
	private static final String COMPANY_DB="CREATE TABLE IF NOT EXISTS company ("
			                               +"id INTEGER,"+"partnerName VARCHAR(100),"+"addr VARCHAR(250),"+"manager VARCHAR(50),"
			                               +"contact VARCHAR(50),"
			                               +"telPhone VARCHAR(50),"+"mobilePhone VARCHAR(50),"
			                               +"addTime VARCHAR(50),"+"loginName VARCHAR(50),"
			                               +"loginPwd VARCHAR(50),"+"status VARCHAR(50),"
			                               +"partnerShortName VARCHAR(50)," +"brandName VARCHAR(50),"
			                               +"partnerCode VARCHAR(50)," +"companyFlag INTEGER,"
			                               +"partnerLocation VARCHAR(100)," +"cityId VARCHAR(50),"
			                               +"cityAreaId VARCHAR(50),"+ "lat REAL,"+ "lng REAL"+")";
	
		
	
		public DBHelper(Context context) {
			super(context, DB_NAME, null, DATABASEVERSION);
			
		}

	/**
	 * Called only when the file has no schema yet; IF NOT EXISTS keeps each statement from failing
	 * if its table is already there.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//用户表
		db.execSQL(USER_DB);
		//网点
		db.execSQL(COMPANY_DB);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// With oldVersion 1 and newVersion 2, the loop body runs once with version 1 and then
		// stops.
		int version=oldVersion;
		while(version<newVersion){
			switch(version){
			
			}
			version++;
		}
	}
	
	/**
	 * Returns the result of Context.deleteDatabase for this file name, true when the file was
	 * removed.
	 */
	public static boolean deleteDatabase(Context context ) {
        return context.deleteDatabase(DB_NAME);
    }

}
