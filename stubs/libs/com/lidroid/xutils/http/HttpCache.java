/*
 * Stand-in for xUtils 2's HttpCache: GET answers kept by url for a minute, as xUtils keeps
 * them by default, or until clear().
 */
package com.lidroid.xutils.http;

import java.util.concurrent.ConcurrentHashMap;

public class HttpCache {

	private static final long EXPIRY = 60 * 1000;

	private final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<String, String>();
	private final ConcurrentHashMap<String, Long> expires = new ConcurrentHashMap<String, Long>();

	public String get(String url) {
		Long expire = expires.get(url);
		return expire != null && expire > System.currentTimeMillis() ? cache.get(url) : null;
	}

	public void put(String url, String result) {
		cache.put(url, result);
		expires.put(url, System.currentTimeMillis() + EXPIRY);
	}

	public void clear() {
		cache.clear();
		expires.clear();
	}
}
