/*
 * Checks the server for a newer app version, asks the user whether to update, downloads the
 * package on a background thread and opens the system installer. checkUpdate's callback compares
 * the versions and calls showNoticeDialog. The dialog's positive button starts downloadApk, which
 * posts progress, dismissal and installApk back to the main thread through handler. The progress
 * dialog sits in a field so the runnables posted from the worker thread can reach it.
 */
package cn.pelnoro.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *@类说明    版本更新：检查最新版本，下载apk并打开安装界面
 */
public class UpdateManager {

	private Context context;
	private ProgressDialog pro;
	/**
	 * Bound to the main looper, so every runnable posted from the download thread updates the
	 * dialogs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * 检查版本更新
	 */
	public void checkUpdate() {
		String url = Config.Checkupdate_url + "appType=0&AppKey="
				+ KeyUtils.getAppKey("0");
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					// Only a resultCode of 1 is read further. A missing key or a malformed body
					// throws JSONException, which is printed, and no dialog is shown.
					if (obj.getInt("resultCode") == 1) {
						JSONObject version = obj.getJSONObject("obj");
						String newVersion = version.getString("appVersion");
						if (isNewer(newVersion, GetBasicMsgUtils.getVersion(context))) {
							showNoticeDialog(newVersion, version.getString("downloadUrl"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 按“.”分段逐段比较版本号
	 */
	private boolean isNewer(String newVersion, String oldVersion) {
		// The pattern is escaped because split takes a regex, where a bare dot matches any
		// character. Segments are compared as integers and a missing one counts as 0: 1.1 against
		// 1.0.9 gives 1 = 1, then 1 > 0, so true; 1.0 against 1 gives 1 = 1, then 0 = 0, so false.
		String[] news = newVersion.split("\\.");
		String[] olds = oldVersion.split("\\.");
		for (int i = 0; i < Math.max(news.length, olds.length); i++) {
			int n = i < news.length ? Integer.parseInt(news[i]) : 0;
			int o = i < olds.length ? Integer.parseInt(olds[i]) : 0;
			if (n != o) {
				return n > o;
			}
		}
		return false;
	}

	private void showNoticeDialog(String newVersion, final String downloadUrl) {
		AlertDialog.Builder builder = WidgetUtils.getDialog(context, "版本更新",
				"发现新版本" + newVersion + "，是否更新？");
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				downloadApk(downloadUrl);
			}
		});
		// A null listener still closes the dialog, since AlertDialog buttons dismiss it by
		// default.
		builder.setNegativeButton("以后再说", null);
		builder.create().show();
	}

	private void downloadApk(final String downloadUrl) {
		pro = WidgetUtils.getProgressDialog(context, "正在下载更新…");
		pro.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pro.setCancelable(false);
		pro.show();
		// A fixed name in the app's external files directory, so each download overwrites the
		// previous file.
		final File apk = new File(context.getExternalFilesDir(null), "mycarshop.apk");
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
					// getContentLength returns -1 when the server sends no length.
					final int length = conn.getContentLength();
					try (InputStream is = conn.getInputStream();
							FileOutputStream fos = new FileOutputStream(apk)) {
						byte[] buf = new byte[4096];
						int count = 0;
						int read;
						while ((read = is.read(buf)) > 0) {
							fos.write(buf, 0, read);
							count += read;
							// Dividing by max(length, count) keeps the divisor positive. With
							// length 8192, 4096 bytes read gives 4096 * 100 / 8192 = 50. With
							// length -1 the divisor is count, so the bar reads 100. The long
							// multiply keeps count * 100 from overflowing int once past about 21
							// MB.
							final int progress = (int) (count * 100L / Math.max(length, count));
							handler.post(new Runnable() {
								public void run() {
									pro.setProgress(progress);
								}
							});
						}
					} finally {
						// Runs after try-with-resources has closed both streams.
						conn.disconnect();
					}
					// Reached only after the whole body has been written, so the installer never
					// sees a partial file from a download that is still running.
					handler.post(new Runnable() {
						public void run() {
							pro.dismiss();
							installApk(apk);
						}
					});
				} catch (final Exception e) {
					// Any exception, whether from the URL, the connection or a mid-stream read,
					// closes the dialog and shows the message.
					handler.post(new Runnable() {
						public void run() {
							pro.dismiss();
							Toast.makeText(context, "下载失败：" + e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	private void installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Lets the start work when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
