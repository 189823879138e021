/*
 * Builds the hot feed URL for the current page, e.g. page 2 gives categoryUrl + "hot_30_2.json?"
 * followed by the log parameters.
 */
package com.zenbedor.ui.cache.model.request;

import com.zenbedor.base.log.UploadUrls;
import com.zenbedor.base.model.ServerUrls;

public class HotFeedRequest extends BaseRequest {
	
	@Override
	public String buildUrl() {
		StringBuilder url = new StringBuilder();
		url.append(ServerUrls.categoryUrl).append("hot_30_").append(page).append(".json?").append(UploadUrls.getLogParams());
		return url.toString();
	}
	
}
