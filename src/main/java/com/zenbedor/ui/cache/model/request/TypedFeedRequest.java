/*
 * Builds a paged URL on a fixed host from a caller-given path, e.g. path "x" on page 2 gives
 * "/v1/x_30_2.json?" plus the log parameters.
 */
package com.zenbedor.ui.cache.model.request;

import com.zenbedor.base.log.UploadUrls;

public class TypedFeedRequest extends BaseRequest {
	private String path;
	
	public TypedFeedRequest(String path) {
		super();
		this.path = path;
	}

	@Override
	public String buildUrl() {
		StringBuilder url = new StringBuilder();
		url.append("http://json.feeds.example").append("/v1/").append(path).append("_30_").append(page).append(".json?").append(UploadUrls.getLogParams());
		return url.toString();
	}
}
