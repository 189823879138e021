/*
 * Builds one fixed main-list URL followed by the log parameters; the page number is not included.
 */
package com.zenbedor.ui.cache.model.request;

import com.zenbedor.base.log.UploadUrls;

public class YoukuMainRequest extends BaseRequest {
	
	@Override
	public String buildUrl() {
		StringBuilder buf = new StringBuilder();
		buf.append("http://json.feeds.example").append("/youku/v1?type=main&")
		.append(UploadUrls.getLogParams());
		return buf.toString();
	}

}
