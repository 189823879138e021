// Stand-in for the Baidu ad SDK (no ads are served): the splash ad listener.
package com.baidu.mobads;

public interface SplashAdListener {
	void onAdFailed(String reason);
}
