package com.zenbedor.base.http;

import com.zenbedor.base.util.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A plain HTTP GET, run either blocking (get) or on a worker thread (send). Redirects are followed;
 * the JVM's proxy settings apply.
 */
public class HttpRequest {
	private int timeout = 15000;
	/**
	 * cancel runs on another thread than execute, so the flag and the open connection are volatile
	 * to be seen across threads.
	 */
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	public void setTimeout(int ms) {
		timeout = ms;
	}

	/**
	 * Stops the request; a cancelled request tells its handler nothing more.
	 */
	public void cancel() {
		cancelled = true;
		// Read once into a local, because execute's finally may clear connection between the null
		// check and the disconnect.
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * The body as text, or null on any failure or a status other than 2xx.
	 */
	public String get(String url, String charset) {
		// A null handler means no callbacks; the result only comes back through the return value.
		HttpResponse response = execute(url, null);
		if (!response.isSuccess()) {
			return null;
		}
		response.charset = charset;
		return response.getBody();
	}

	/**
	 * Starts the GET on a worker thread and returns at once; false when the url is empty or the
	 * request was cancelled.
	 */
	public boolean send(final String url, final IHttpNotifyHandler handler) {
		if (url == null || url.length() == 0 || cancelled) {
			return false;
		}
		TaskExecutor.execute(TaskExecutor.Priority.NET, new Runnable() {
			@Override
			public void run() {
				HttpResponse response = execute(url, handler);
				// Checked after execute returns, so a request cancelled mid-flight reports neither
				// success nor failure.
				if (cancelled) {
					return;
				}
				if (response.isSuccess()) {
					handler.onHttpSuccess(HttpRequest.this, response);
				} else {
					handler.onHttpFailed(HttpRequest.this, response);
				}
			}
		});
		return true;
	}

	HttpResponse execute(String url, IHttpNotifyHandler handler) {
		HttpResponse response = new HttpResponse();
		response.url = url;
		InputStream in = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			connection = conn;
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setInstanceFollowRedirects(true);
			response.code = conn.getResponseCode();
			response.message = conn.getResponseMessage();
			if (handler != null && !cancelled) {
				handler.onHttpPartial(this, response.code, response);
			}
			// Returns before reading the body, so data stays null and isSuccess is false for any
			// non-2xx status.
			if (response.code < 200 || response.code >= 300) {
				response.errorDescrib = "HTTP " + response.code;
				return response;
			}
			// -1 when the length is unknown; it is passed on to the handler as total.
			int total = conn.getContentLength();
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// Cancel stops the read between blocks, and a cancelled read leaves data null.
			while (!cancelled && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				if (handler != null) {
					handler.onHttpProgress(this, out.size(), total, buffer, n);
				}
			}
			response.data = cancelled ? null : out.toByteArray();
		} catch (IOException e) {
			response.errorDescrib = e.toString();
			response.message = e.getMessage();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			// Cleared so a later cancel does not disconnect a connection that has already
			// finished.
			connection = null;
		}
		return response;
	}
}
