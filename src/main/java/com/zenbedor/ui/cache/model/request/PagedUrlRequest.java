/*
 * Appends "&pn=" with the current page, then the log parameters, to the given URL, so that URL
 * must already hold a query.
 */
package com.zenbedor.ui.cache.model.request;

import com.zenbedor.base.log.UploadUrls;

public class PagedUrlRequest extends BaseRequest {
	
	private String url;

	public PagedUrlRequest(String url) {
		super();
		this.url = url;
	}

	@Override
	public String buildUrl() {
		StringBuilder buf = new StringBuilder();
		buf.append(url).append("&pn=")
		.append(page).append("&").append(UploadUrls.getLogParams());
		return buf.toString();
	}
}
