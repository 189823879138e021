package com.zenbedor.ui.cache.model.request;

import com.zenbedor.base.log.UploadLog;
import com.zenbedor.base.model.ServerUrls;

public class MainRequest extends BaseRequest {
	
	@Override
	public String buildUrl() {
		StringBuilder buf = new StringBuilder();
		// The URL has no page number.
		buf.append(ServerUrls.CATEGORY_URL).append("main.json?").append(UploadLog.getLogParams());
		return buf.toString();
	}
	
	@Override
	public boolean hasMore() {
		return false;
	}
}
