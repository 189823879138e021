/*
 * Builds the random picture request URL from the server's random picture address followed by the
 * log parameters.
 */
package com.zenbedor.ui.cache.model.request;

import com.zenbedor.base.log.UploadUrls;
import com.zenbedor.base.model.ServerUrls;

public class RandomRequest extends BaseRequest {
	
	@Override
	public String buildUrl() {
		StringBuilder url = new StringBuilder();
		url.append(ServerUrls.randPicUrl).append(UploadUrls.getLogParams());
		return url.toString();
	}
}
