/*
 * Stand-in for xUtils 2's HttpCache: GET answers kept by url until clear().
 */
package com.lidroid.xutils.http;

import java.util.concurrent.ConcurrentHashMap;

public class HttpCache {

	private final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<String, String>();

	public String get(String url) {
		return cache.get(url);
	}

	public void put(String url, String result) {
		cache.put(url, result);
	}

	public void clear() {
		cache.clear();
	}
}
