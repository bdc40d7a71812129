/*
 * Stand-in for xUtils 2's BitmapUtils: display(ImageView, url) fetches the picture
 * off the main thread and sets it into the view on the main thread.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public BitmapUtils(Context context) {
	}

	public void display(final ImageView container, final String uri) {
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream is = new URL(uri).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					MAIN.post(new Runnable() {
						public void run() {
							container.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
