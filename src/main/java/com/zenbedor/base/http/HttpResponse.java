package com.zenbedor.base.http;

import java.nio.charset.Charset;

/**
 * The outcome of one GET: the requested url, the status code, the body, and on failure a
 * description.
 */
public class HttpResponse {
	public String url;
	public int code;
	public byte[] data;
	public String charset = "UTF-8";
	public String errorDescrib;
	public String message;

	public boolean isSuccess() {
		// Requires both a 2xx code and a body; a cancelled read leaves data null and fails this
		// check.
		return code >= 200 && code < 300 && data != null;
	}

	public String getBody() {
		return data == null ? null : new String(data, Charset.forName(charset));
	}
}
