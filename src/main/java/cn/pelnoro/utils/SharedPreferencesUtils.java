/*
 * Writes one string into the app-private preferences file, and commit saves it before the method
 * returns.
 */
package cn.pelnoro.utils;

import android.content.Context;

public class SharedPreferencesUtils {

	private static final String FILE_NAME = "mycarshop";

	public static void saveString(Context context, String key, String value) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}
}
