/*
 * Builds a category JSON URL on a fixed host from the given category and the shared log
 * parameters; the page number is not included.
 */
package com.zenbedor.ui.cache.model.request;

import com.zenbedor.base.log.UploadUrls;

public class CategoryRequest extends BaseRequest {
	private String category;

	public CategoryRequest(String category) {
		super();
		this.category = category;
	}
	
	@Override
	public String buildUrl() {
		StringBuilder url = new StringBuilder();
		url.append("http://pics.feeds.example").append("/pics/v1/category_").append(category).append(".json?").append(UploadUrls.getLogParams());
		return url.toString();
	}
}
