/*
 * Stand-in for xUtils 2's BitmapDisplayConfig, as far as MyCarShop names it.
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
