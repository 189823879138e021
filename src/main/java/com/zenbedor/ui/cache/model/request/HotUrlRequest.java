/*
 * Always returns one fixed URL, whatever the page, with no log parameters.
 */
package com.zenbedor.ui.cache.model.request;

public class HotUrlRequest extends BaseRequest {
	private static final String HOT_URL = "http://mobile.feeds.example/v1/hot/32_1.json";
	
	@Override
	public String buildUrl() {
		return HOT_URL;
	}
	
}
