package com.zenbedor.base.util;

import android.content.Context;

import com.zenbedor.emojiking.App;

import java.io.File;

/**
 * The app's storage folders by number. Each path ends in a separator, so callers append file
 * names; the folder is created on every call, as caches may delete it.
 */
public final class KeyUtil {

	private static String root;

	/**
	 * The folder of each id, under the external files dir (the files dir when there is no external
	 * storage). 0 is that root itself.
	 */
	private static String folderOf(int id) {
		switch (id) {
		case 0:
			return "";
		case 4:
			return "json_cache";
		case 6:
			return "pictures";
		case 9:
			return "config";
		case 17:
			return "small_pics";
		case 19:
			return "category_icons";
		default:
			// An unknown id is reported and falls back to the root folder.
			ErrorLog.assertTrue(false, "unknown folder id " + id);
			return "";
		}
	}

	public static String getDir(int id) {
		File dir = new File(getRoot(), folderOf(id));
		// Its result is ignored, as a folder that already exists also gives false.
		dir.mkdirs();
		return dir.getPath() + File.separator;
	}

	private static synchronized String getRoot() {
		// Looked up once per process under the class lock; later calls reuse the path.
		if (root == null) {
			Context context = App.getInstance().getApplicationContext();
			File dir = context.getExternalFilesDir(null);
			if (dir == null) {
				dir = context.getFilesDir();
			}
			root = dir.getPath();
		}
		return root;
	}

	private KeyUtil() {
	}
}
