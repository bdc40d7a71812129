/*
 * Stand-in for javabase64's it.sauronsoftware.base64.Base64, which no registry serves:
 * decode(String) hands on to the JDK's Base64 and reads the bytes as UTF-8.
 */
package it.sauronsoftware.base64;

import java.nio.charset.StandardCharsets;

public class Base64 {

	public static String decode(String str) {
		return new String(java.util.Base64.getDecoder().decode(str), StandardCharsets.UTF_8);
	}
}
