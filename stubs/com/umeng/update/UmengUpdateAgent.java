// Stand-in for the Umeng update SDK's agent: never offers an update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	/** Asks whether a newer version is out; App.onCreate calls it with the application. */
	public static void update(Context context) {
	}
}
