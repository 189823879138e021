// Stand-in for the Baidu ad SDK (no ads are served): the parameters of a native ad request.
package com.baidu.mobad.feeds;

public class e {
	final String keywords;
	final boolean confirmDownload;

	e(String keywords, boolean confirmDownload) {
		this.keywords = keywords;
		this.confirmDownload = confirmDownload;
	}

	/** Builder: a(String) keywords, a(boolean) confirm downloads, a() builds. */
	public static class a_2 {
		private String keywords;
		private boolean confirmDownload;

		public a_2 a(String keywords) {
			this.keywords = keywords;
			return this;
		}

		public a_2 a(boolean confirmDownload) {
			this.confirmDownload = confirmDownload;
			return this;
		}

		public e a() {
			return new e(keywords, confirmDownload);
		}
	}
}
