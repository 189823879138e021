// Stand-in for the Baidu ad SDK (no ads are served): why a native ad request failed.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
	NO_AD
}
