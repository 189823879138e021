// Stand-in for the Umeng analytics SDK (obfuscated name of its config): keeps nothing.
package com.umeng.a;

public class a_2 {
	/** Encrypted-log switch. */
	public static void a(boolean on) {
	}

	/** The channel the app was installed from. */
	public static void b(String channel) {
	}
}
