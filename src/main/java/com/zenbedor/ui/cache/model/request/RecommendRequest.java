/*
 * Builds the recommend feed URL for the current page, e.g. page 4 gives categoryUrl +
 * "recommend_30_4.json?" plus the log parameters.
 */
package com.zenbedor.ui.cache.model.request;

import com.zenbedor.base.log.UploadUrls;
import com.zenbedor.base.model.ServerUrls;

public class RecommendRequest extends BaseRequest {
	
	@Override
	public String buildUrl() {
		StringBuilder buf = new StringBuilder();
		buf.append(ServerUrls.categoryUrl).append("recommend_30_").append(page).append(".json?").append(UploadUrls.getLogParams());
		return buf.toString();
	}
}
