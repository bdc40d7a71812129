/*
 * Stand-in for xUtils 2's BitmapLoadFrom, as far as MyCarShop names it.
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
