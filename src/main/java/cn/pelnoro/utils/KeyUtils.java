/*
 * Builds a request signature: the values are joined in the given order with no separator,
 * Config.confuseKey is appended, and the MD5 of the UTF-8 bytes is returned as 32 uppercase hex
 * digits. Because there is no separator, ("ab","c") and ("a","bc") give the same key.
 */
package cn.pelnoro.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 *@类说明    接口签名：各参数值依次拼接，再拼上混淆密钥，取MD5
 */
public class KeyUtils {

	public static String getAppKey(String... values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			sb.append(value);
		}
		sb.append(Config.confuseKey);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					sb.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder key = new StringBuilder();
			for (byte b : digest) {
				key.append(String.format("%02X", b));
			}
			return key.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
