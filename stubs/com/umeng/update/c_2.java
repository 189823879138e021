// Stand-in for the Umeng update SDK (obfuscated name of its agent): never offers an update.
package com.umeng.update;

import android.content.Context;

public class c_2 {
	public static void c(Context context) {
	}
}
