// Stand-in for the Baidu ad SDK (no ads are served): the parameters of a native ad request.
package com.baidu.mobad.feeds;

public class RequestParameters {
	final String keywords;
	final boolean confirmDownload;

	RequestParameters(String keywords, boolean confirmDownload) {
		this.keywords = keywords;
		this.confirmDownload = confirmDownload;
	}

	public static class Builder {
		private String keywords;
		private boolean confirmDownload;

		public Builder keywords(String keywords) {
			this.keywords = keywords;
			return this;
		}

		/** Whether a download that a click starts is confirmed first. */
		public Builder confirmDownloading(boolean confirmDownload) {
			this.confirmDownload = confirmDownload;
			return this;
		}

		public RequestParameters build() {
			return new RequestParameters(keywords, confirmDownload);
		}
	}
}
