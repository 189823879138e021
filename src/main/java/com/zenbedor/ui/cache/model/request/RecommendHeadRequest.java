/*
 * Requests the single recommendhead.json file under categoryUrl with the log parameters; hasMore
 * returns false, so there is never a second page.
 */
package com.zenbedor.ui.cache.model.request;

import com.zenbedor.base.log.UploadUrls;
import com.zenbedor.base.model.ServerUrls;

public class RecommendHeadRequest extends BaseRequest {
	
	@Override
	public String buildUrl() {
		StringBuilder buf = new StringBuilder();
		buf.append(ServerUrls.categoryUrl).append("recommendhead.json?").append(UploadUrls.getLogParams());
		return buf.toString();
	}
	
	@Override
	public boolean hasMore() {
		return false;
	}
}
