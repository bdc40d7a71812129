/*
 * Stand-in for xUtils 2's RequestParams: body parameters go in a form body (POST),
 * query string parameters are added to the url.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {

	private final String charset;
	private final StringBuilder body = new StringBuilder();
	private final StringBuilder query = new StringBuilder();

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public String getCharset() {
		return charset;
	}

	public void addBodyParameter(String name, String value) {
		add(body, name, value);
	}

	public void addQueryStringParameter(String name, String value) {
		add(query, name, value);
	}

	public String formBody() {
		return body.toString();
	}

	public String appendQuery(String url) {
		if (query.length() == 0) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	/**
	 * Pairs are URL-encoded when added; xUtils keeps name-value pairs and encodes them only when
	 * building the request.
	 */
	private void add(StringBuilder sb, String name, String value) {
		try {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(name, charset)).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, charset));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
