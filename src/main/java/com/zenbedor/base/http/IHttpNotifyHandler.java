package com.zenbedor.base.http;

/**
 * Hears how an asynchronous HttpRequest.send goes; called on the request's worker thread.
 */
public interface IHttpNotifyHandler {
	/**
	 * Called only with a 2xx status and a fully read body.
	 */
	void onHttpSuccess(HttpRequest request, HttpResponse response);

	/** A block of the body arrived: progress bytes so far of total (-1 if unknown). */
	void onHttpProgress(HttpRequest request, int progress, int total, byte[] data, int increase);

	/** The status line and headers arrived; code is the HTTP status. */
	void onHttpPartial(HttpRequest request, int code, HttpResponse response);

	/**
	 * Called for a non-2xx status or an I/O failure; errorDescrib says which.
	 */
	void onHttpFailed(HttpRequest request, HttpResponse response);
}
