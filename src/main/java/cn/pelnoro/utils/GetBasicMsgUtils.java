/*
 * Reads the app's versionName from the package manager. If the package can't be found, it prints
 * the stack trace and returns an empty string.
 */
package cn.pelnoro.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class GetBasicMsgUtils {

	/**
	 * 获取当前版本号（versionName）
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
