/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no registry serves.
 * Only the members that MyCarShop calls: a real HTTP request off the main thread,
 * answered on the main thread; GET answers are kept in sHttpCache until cleared.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	public final static HttpCache sHttpCache = new HttpCache();

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Here send returns nothing, and the callback only ever gets onSuccess or onFailure. In
	 * xUtils, send returns an HttpHandler that can cancel the request, and the callback also gets
	 * onStart.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		final String fullUrl = params == null ? url : params.appendQuery(url);
		EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					String body = method == HttpRequest.HttpMethod.GET ? sHttpCache.get(fullUrl) : null;
					if (body == null) {
						body = request(method, fullUrl, params);
						if (method == HttpRequest.HttpMethod.GET) {
							sHttpCache.put(fullUrl, body);
						}
					}
					final ResponseInfo<T> info = new ResponseInfo<T>(cast(body, callBack));
					MAIN.post(new Runnable() {
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (final Exception e) {
					final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
					MAIN.post(new Runnable() {
						public void run() {
							callBack.onFailure(error, error.getMessage());
						}
					});
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static <T> T cast(String body, RequestCallBack<T> callBack) {
		return (T) body;
	}

	private static String request(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setRequestMethod(method.name());
		if (method == HttpRequest.HttpMethod.POST && params != null) {
			byte[] form = params.formBody().getBytes(params.getCharset());
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + params.getCharset());
			OutputStream os = conn.getOutputStream();
			os.write(form);
			os.close();
		}
		int code = conn.getResponseCode();
		if (code >= 300) {
			throw new HttpException(code, conn.getResponseMessage());
		}
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = is.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		is.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
