/*
 * Builds a relate URL on a fixed host with the given video id, appended without URL encoding, then
 * the log parameters; the page number is not included.
 */
package com.zenbedor.ui.cache.model.request;

import com.zenbedor.base.log.UploadUrls;

public class YoukuRelateRequest extends BaseRequest {
	private String videoId;
	public YoukuRelateRequest(String videoId) {
		super();
		this.videoId = videoId;
	}

	@Override
	public String buildUrl() {
		StringBuilder buf = new StringBuilder();
		buf.append("http://json.feeds.example").append("/youku/v1/relate?id=")
		.append(videoId).append("&").append(UploadUrls.getLogParams());
		return buf.toString();
	}
}
