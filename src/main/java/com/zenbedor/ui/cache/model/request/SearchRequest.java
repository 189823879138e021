/*
 * Builds a one-page search URL from the keyword, URL-encoded as UTF-8, followed by the log
 * parameters; hasMore is false and page is never used.
 */
package com.zenbedor.ui.cache.model.request;

import com.zenbedor.base.log.UploadUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchRequest extends BaseRequest {
	private String keyword;
	
	public SearchRequest(String keyword) {
		super();
		this.keyword = keyword;
	}
	
	@Override
	public String buildUrl() {
		StringBuilder buf = new StringBuilder();
		buf.append("http://search.feeds.example/search?key=");
		try {
			buf.append(URLEncoder.encode(keyword, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the keyword is left out but the log parameters are still
			// appended.
			e.printStackTrace();
		}
		buf.append("&").append(UploadUrls.getLogParams());
		return buf.toString();
	}
	
	@Override
	public boolean hasMore() {
		return false;
	}
}
