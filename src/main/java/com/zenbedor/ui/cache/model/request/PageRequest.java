/*
 * Builds a paged URL under kantuCategoryUrl, e.g. page 1 gives "page_1.json?" followed by the log
 * parameters.
 */
package com.zenbedor.ui.cache.model.request;

import com.zenbedor.base.log.UploadUrls;
import com.zenbedor.base.model.ServerUrls;

public class PageRequest extends BaseRequest {
	
	@Override
	public String buildUrl() {
		StringBuilder url = new StringBuilder();
		url.append(ServerUrls.kantuCategoryUrl).append("page_").append(page).append(".json?").append(UploadUrls.getLogParams());
		return url.toString();
	}
}
