/*
 * Builds a paged URL from the category id, e.g. id "12" on page 2 gives categoryUrl +
 * "12_30_2.json?" followed by the log parameters.
 */
package com.zenbedor.ui.cache.model.request;

import com.zenbedor.base.log.UploadUrls;
import com.zenbedor.base.model.ServerUrls;

public class SubCategoryRequest extends BaseRequest {
	private String categoryId;

	public SubCategoryRequest(String categoryId) {
		super();
		this.categoryId = categoryId;
	}
	
	@Override
	public String buildUrl() {
		StringBuilder url = new StringBuilder();
		url.append(ServerUrls.categoryUrl).append(categoryId).append("_30_").append(page).append(".json?").append(UploadUrls.getLogParams());
		return url.toString();
	}
}
