package com.zenbedor.base.config.storage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A grouped key/value table in UTF-8 text: a "[group]" line opens a group, and each "key=value"
 * line below it is one entry. Blank lines and lines starting with '#' or ';' are skipped.
 */
public final class ConfigTable {
	private Map<String, Map<String, String>> groups = new LinkedHashMap<String, Map<String, String>>();

	public synchronized String getValue(String group, String key, String def) {
		Map<String, String> entries = groups.get(group);
		String value = entries == null ? null : entries.get(key);
		return value == null ? def : value;
	}

	public synchronized int getGroupCount() {
		return groups.size();
	}

	/**
	 * Replaces the table with the stream's content. False, with the table unchanged, when a line is
	 * neither a group header, an entry nor a comment, or an entry comes before any group.
	 */
	public boolean load(InputStream in) throws IOException {
		// Parsed into a fresh map, so a load that returns false leaves the current table as it
		// was.
		Map<String, Map<String, String>> loaded = new LinkedHashMap<String, Map<String, String>>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		Map<String, String> current = null;
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#") || line.startsWith(";")) {
				continue;
			}
			if (line.startsWith("[") && line.endsWith("]")) {
				String name = line.substring(1, line.length() - 1).trim();
				// A repeated group header reopens that group, so its entries merge and a later key
				// overwrites an earlier one.
				current = loaded.get(name);
				if (current == null) {
					current = new LinkedHashMap<String, String>();
					loaded.put(name, current);
				}
			} else {
				int eq = line.indexOf('=');
				// eq <= 0 rejects a line with no '=' and a line with an empty key. An empty value
				// is allowed: "a=" gives key "a" and value "".
				if (eq <= 0 || current == null) {
					return false;
				}
				// Splits at the first '=', so "a=b=c" gives key "a" and value "b=c".
				current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
		// Only the swap is locked, so readers see either the old table or the complete new one,
		// never a half-built map.
		synchronized (this) {
			groups = loaded;
		}
		return true;
	}

	public synchronized boolean save(OutputStream out) throws IOException {
		Writer writer = new OutputStreamWriter(out, "UTF-8");
		for (Map.Entry<String, Map<String, String>> group : groups.entrySet()) {
			writer.write("[" + group.getKey() + "]\n");
			for (Map.Entry<String, String> entry : group.getValue().entrySet()) {
				writer.write(entry.getKey() + "=" + entry.getValue() + "\n");
			}
		}
		// Flushed but not closed; the caller owns the stream and closes it.
		writer.flush();
		return true;
	}

	/**
	 * Empties the table; source names the file it was loaded from.
	 */
	public synchronized void reset(String source) {
		groups = new LinkedHashMap<String, Map<String, String>>();
	}
}
