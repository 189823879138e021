package com.zenbedor.base.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small file helpers on paths. A null path counts as a missing file.
 */
public final class FileUtil {

	public static boolean isFileExists(String path) {
		// A directory counts as a missing file.
		return path != null && new File(path).isFile();
	}

	/** Writes the bytes over the file; false if that failed. */
	public static boolean writeBytes(String path, byte[] data) {
		OutputStream out = null;
		try {
			// FileOutputStream cuts an existing file to zero first, and the folder has to exist
			// already (see prepareFile).
			out = new FileOutputStream(path);
			out.write(data);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			close(out);
		}
	}

	/** The file's text (UTF-8), or null if it cannot be read. */
	public static String readText(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			// The whole file is held in memory before it is turned into text.
			return new String(readAll(in), "UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
	}

	/** Deletes everything inside the folder and keeps the folder. */
	public static void clearDir(String path) {
		File[] files = new File(path).listFiles();
		// listFiles gives null when the path is no folder or cannot be read, and then nothing
		// happens.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteDir(file.getPath());
			} else {
				// Files that cannot be deleted are skipped without notice.
				file.delete();
			}
		}
	}

	/** Deletes the folder with everything inside it. */
	public static void deleteDir(String path) {
		clearDir(path);
		// A folder deletes only when it is empty, hence clearing it first.
		new File(path).delete();
	}

	/** The file's length in bytes, 0 if there is no such file. */
	public static int getFileSize(String path) {
		return path == null ? 0 : (int) new File(path).length();
	}

	/** The text after the last '.' of the last path part, "" if there is none. */
	public static String getExtension(String path) {
		if (path == null) {
			return "";
		}
		int dot = path.lastIndexOf('.');
		// A dot before the last '/' belongs to a folder, e.g. "a.b/c" gives "", while "x/.rc"
		// gives "rc" and "x/f." gives "".
		if (dot < 0 || dot < path.lastIndexOf('/')) {
			return "";
		}
		return path.substring(dot + 1);
	}

	/** The last part of the path. */
	public static String getFileName(String path) {
		// A path without '/' is returned whole.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** Copies src over dst (a file onto itself is left as it is); false if that failed. */
	public static boolean copyFile(String src, String dst) {
		// Opening dst would cut src to zero before it is read when both are the same file, so that
		// case never opens a stream.
		if (new File(src).getAbsoluteFile().equals(new File(dst).getAbsoluteFile())) {
			return isFileExists(src);
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			close(in);
			// A failure while closing is ignored, so true does not prove that the last bytes
			// reached the file.
			close(out);
		}
	}

	/** Creates the folders above the file. */
	public static void prepareFile(String path) {
		File parent = new File(path).getParentFile();
		if (parent != null) {
			// The result of mkdirs is not checked; folders that already exist are fine.
			parent.mkdirs();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	private FileUtil() {
	}
}
