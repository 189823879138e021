// Stand-in for the Baidu ad SDK (no ads are served): SDK start-up.
package com.baidu.mobads;

import android.content.Context;

public class BaiduManager {
	public static void init(Context context) {
	}
}
