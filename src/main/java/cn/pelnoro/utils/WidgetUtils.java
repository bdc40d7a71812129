/*
 * Static helpers that build a titled progress dialog and an unshown alert-dialog builder for a
 * context, and convert a dp size to pixels.
 */
package cn.pelnoro.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;

public class WidgetUtils {

	public static ProgressDialog getProgressDialog(Context context,String str)
	{
		ProgressDialog pro = new ProgressDialog(context);
		pro.setTitle("提示");
		pro.setMessage(str);
		return pro;
	}
	
	public static AlertDialog.Builder getDialog(Context context,String title,String msg)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		return dialog;
	}
	
	public static int getChange(Context context,int size)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Scales by densityDpi/160 in integer math, multiplying first to keep precision: 10 at 240
		// dpi gives 10*240/160 = 15, with any fraction truncated.
		return size*dm.densityDpi/DisplayMetrics.DENSITY_DEFAULT;
	}
}
