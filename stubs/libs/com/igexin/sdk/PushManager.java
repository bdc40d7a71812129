/*
 * Stand-in for the Getui push service's PushManager (com.igexin.sdk), which no registry
 * serves and whose service can't be had here: initialize registers this install with
 * a client id kept in its own preferences; getClientid returns it.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		SharedPreferences sp = prefs(context);
		if (!sp.contains("clientid")) {
			sp.edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).commit();
		}
	}

	public String getClientid(Context context) {
		return prefs(context).getString("clientid", null);
	}

	private SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("igexin", Context.MODE_PRIVATE);
	}
}
