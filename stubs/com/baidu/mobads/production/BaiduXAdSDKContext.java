// Stand-in for the Baidu ad SDK (no ads are served): SDK shutdown.
package com.baidu.mobads.production;

public class BaiduXAdSDKContext {
	public static void exit() {
	}
}
