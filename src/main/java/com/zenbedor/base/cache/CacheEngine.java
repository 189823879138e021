package com.zenbedor.base.cache;

import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.util.PackInfo;
import com.zenbedor.emojiking.App;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File store behind CacheManager. An entry is addressed by its category (name) and key and lives
 * in the file cache/&lt;name&gt;/&lt;key&gt;; a companion file &lt;key&gt;.meta holds its version, its
 * lifetime in hours and when it was last used.
 */
class CacheEngine {
	/**
	 * Under the app cache directory, which the platform may clear, so every read treats a missing
	 * file as no entry.
	 */
	private final File root = new File(App.getInstance().getCacheDir(), "cache");

	void saveText(String name, int version, int timeout, String key, String value) {
		try {
			saveBytes(name, version, timeout, key, value.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is always there
		}
	}

	void saveBytes(String name, int version, int timeout, String key, byte[] value) {
		File file = file(name, key);
		// Creates cache/<name> on the first save to a category.
		file.getParentFile().mkdirs();
		if (FileUtil.writeBytes(file.getPath(), value)) {
			// Meta is written only after the data write succeeds, so a failed write leaves the old
			// meta in place.
			writeMeta(name, key, version, timeout, System.currentTimeMillis());
		}
	}

	/** The entry's text if it is there, of this version and not expired; otherwise def. */
	String getText(String name, int version, int timeout, String key, String def) {
		long[] meta = readMeta(name, key);
		// A version mismatch returns def without deleting; the stale file stays until it is
		// overwritten or cleanCategory expires it.
		if (meta == null || meta[0] != version || isExpired(name, key)) {
			return def;
		}
		String text = readString(name, key);
		return text == null ? def : text;
	}

	String readString(String name, String key) {
		File file = file(name, key);
		return file.exists() ? FileUtil.readText(file.getPath()) : null;
	}

	byte[] readBytes(String name, String key) {
		// Goes through the text read and re-encodes it as UTF-8, so the bytes match saveBytes only
		// when they were valid UTF-8.
		String text = readString(name, key);
		try {
			return text == null ? null : text.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return null;
		}
	}

	/** The path of the entry's file, or null when there is none. */
	String readSnapshot(String name, String key) {
		File file = file(name, key);
		return file.exists() ? file.getPath() : null;
	}

	boolean hasEntry(String name, String key) {
		return file(name, key).exists();
	}

	/** The day the entry was saved, or null when there is none. */
	PackInfo findRecord(String name, String key) {
		File file = file(name, key);
		// US locale keeps the digits ASCII; the day follows the default time zone.
		return file.exists() ? new PackInfo(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(file.lastModified()))) : null;
	}

	boolean isExpired(String name, String key) {
		long[] meta = readMeta(name, key);
		File file = file(name, key);
		// Age counts from the data file's modification time with the lifetime stored at save time,
		// so markUsed never extends it; 24 hours allows 86,400,000 ms, and 0 expires after the
		// first millisecond.
		return meta == null || !file.exists()
				|| System.currentTimeMillis() - file.lastModified() > meta[1] * 3600000L;
	}

	void markUsed(String name, String key) {
		long[] meta = readMeta(name, key);
		if (meta != null) {
			// The casts are lossless because both values were written from ints.
			writeMeta(name, key, (int) meta[0], (int) meta[1], System.currentTimeMillis());
		}
	}

	/** Drops the expired entries of every category. */
	void cleanCategory() {
		String[] names = root.list();
		for (int i = 0; names != null && i < names.length; i++) {
			String[] keys = new File(root, names[i]).list();
			for (int j = 0; keys != null && j < keys.length; j++) {
				// Meta files are skipped as keys; an entry whose meta is missing or unreadable
				// counts as expired and is deleted.
				if (!keys[j].endsWith(".meta") && isExpired(names[i], keys[j])) {
					file(names[i], keys[j]).delete();
					new File(new File(root, names[i]), keys[j] + ".meta").delete();
				}
			}
		}
	}

	/** Drops one category, or every category when name is null. */
	void removeEntry(String name) {
		// A null name deletes the whole cache root.
		FileUtil.deleteDir(name == null ? root.getPath() : new File(root, name).getPath());
	}

	void cleanAll() {
		removeEntry(null);
	}

	/** How many pages the category holds. */
	long countPages(String name) {
		String[] keys = new File(root, name).list();
		long count = 0;
		for (int i = 0; keys != null && i < keys.length; i++) {
			// Each entry has a .meta companion, so only non-meta files are counted; a missing
			// category counts 0.
			if (!keys[i].endsWith(".meta")) {
				count++;
			}
		}
		return count;
	}

	private File file(String name, String key) {
		return new File(new File(root, name), key);
	}

	private void writeMeta(String name, String key, int version, int timeout, long used) {
		// Format is "version timeout used" with single spaces, which readMeta splits on.
		String meta = version + " " + timeout + " " + used;
		FileUtil.writeBytes(new File(new File(root, name), key + ".meta").getPath(), meta.getBytes());
	}

	private long[] readMeta(String name, String key) {
		String text = FileUtil.readText(new File(new File(root, name), key + ".meta").getPath());
		if (text == null) {
			return null;
		}
		// Fewer than three parts or a non-number throws, which is caught and read as no meta.
		String[] parts = text.trim().split(" ");
		try {
			return new long[] { Long.parseLong(parts[0]), Long.parseLong(parts[1]), Long.parseLong(parts[2]) };
		} catch (RuntimeException e) {
			return null;
		}
	}
}
