package com.zenbedor.ui.cache.model.request;

import com.zenbedor.base.log.UploadLog;
import com.zenbedor.base.model.ServerUrls;

public class RecommendRequest extends BaseRequest {
	
	@Override
	public String buildUrl() {
		StringBuilder buf = new StringBuilder();
		// For page 2 this builds "recommend_30_2.json?" plus log params.
		buf.append(ServerUrls.CATEGORY_URL).append("recommend_30_").append(page).append(".json?").append(UploadLog.getLogParams());
		return buf.toString();
	}
}
