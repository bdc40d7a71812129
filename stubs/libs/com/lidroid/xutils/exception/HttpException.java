/*
 * Stand-in for xUtils 2's HttpException.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(int code, String msg) {
		// Here the message is the code, a space and msg. xUtils keeps msg alone as the message and
		// the code apart, in getExceptionCode.
		super(code + " " + msg);
	}

	public HttpException(Throwable cause) {
		super(cause.toString(), cause);
	}
}
