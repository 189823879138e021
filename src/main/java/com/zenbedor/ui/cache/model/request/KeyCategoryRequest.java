/*
 * Builds a keyword category URL with the keyword URL-encoded as UTF-8, the current page as pn,
 * then the log parameters.
 */
package com.zenbedor.ui.cache.model.request;

import com.zenbedor.base.log.UploadUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class KeyCategoryRequest extends BaseRequest {
	String keyword;
	
	public KeyCategoryRequest(String keyword) {
		super();
		this.keyword = keyword;
	}
	
	@Override
	public String buildUrl() {
		StringBuilder buf = new StringBuilder();
		try {
			buf.append("http://pics.feeds.example").append("/keycategory?key=")
					.append(URLEncoder.encode(keyword, "utf-8"))
					.append("&pn=").append(page).append("&")
					.append(UploadUrls.getLogParams());
		} catch (UnsupportedEncodingException e) {
			// If this is thrown, the URL returned ends just after "key=", with no page or log
			// parameters.
			e.printStackTrace();
		}
		return buf.toString();
	}
}
