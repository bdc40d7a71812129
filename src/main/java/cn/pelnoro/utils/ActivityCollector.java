/*
 * Keeps a static list of open activities so all of them can be closed at once. removeAllActivities
 * walks a copy because delActivity removes from the list, and delActivity finishes only an
 * activity that is neither finishing nor destroyed.
 */
package cn.pelnoro.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *@类说明    管理所有打开的界面
 */
public class ActivityCollector {

	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 移除并关闭一个界面（已销毁的界面只移除，如旋转屏幕时）
	 */
	public static void delActivity(Activity activity) {
		activities.remove(activity);
		if (!activity.isFinishing() && !activity.isDestroyed()) {
			activity.finish();
		}
	}

	/**
	 * 关闭所有界面
	 */
	public static void removeAllActivities() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			delActivity(activity);
		}
	}
}
