// Stand-in for a Umeng analytics SDK class under the name its callers use (App, AppInfo): keeps nothing.
package com.umeng.a;

public class a_2 {
	/** A switch; App.onCreate turns it on. */
	public static void a(boolean on) {
	}

	/** The channel the app was installed from. */
	public static void b(String channel) {
	}
}
