// Stand-in for the native environment check of the security library: looks for a debugger, a debuggable build and su files in plain Java.
package com.taobao.wireless.security.adapter.check;

import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import java.io.File;

public class CheckAdapter {
	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su" };

	private ContextWrapper context;

	public CheckAdapter(ContextWrapper context) {
		this.context = context;
	}

	/**
	 * Returns 0 when nothing is found, else a bit set: 1 a debugger is attached, 2 the app is
	 * debuggable, 4 one of the given files (the su paths when none are given) exists.
	 */
	public int check(String[] paths) {
		int result = 0;
		if (Debug.isDebuggerConnected()) {
			result |= 1;
		}
		ApplicationInfo info = context.getApplicationInfo();
		if (info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			result |= 2;
		}
		String[] list = (paths == null || paths.length == 0) ? SU_PATHS : paths;
		for (String path : list) {
			if (path != null && new File(path).exists()) {
				result |= 4;
				break;
			}
		}
		return result;
	}
}
