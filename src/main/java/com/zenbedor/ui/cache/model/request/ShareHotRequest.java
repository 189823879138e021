/*
 * Builds the share-hot feed URL on a fixed host for the current page, e.g. page 1 gives
 * "/pic/v3/sharehot_30_1.json?" plus the log parameters.
 */
package com.zenbedor.ui.cache.model.request;

import com.zenbedor.base.log.UploadUrls;

public class ShareHotRequest extends BaseRequest {
	
	@Override
	public String buildUrl() {
		StringBuilder url = new StringBuilder();
		url.append("http://json.feeds.example").append("/pic/v3/sharehot_30_").append(page).append(".json?").append(UploadUrls.getLogParams());
		return url.toString();
	}
}
