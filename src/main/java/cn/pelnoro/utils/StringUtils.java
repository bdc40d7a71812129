/*
 * isEmpty is true only for null or zero length, and isBlank is also true for whitespace only.
 * reverse, unlike these checks, throws on null.
 */
package cn.pelnoro.utils;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 字符串倒序
	 */
	public static String reverse(String str) {
		return new StringBuilder(str).reverse().toString();
	}
}
