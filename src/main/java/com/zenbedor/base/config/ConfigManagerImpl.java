/*
 * Holds two config tables, one loaded during init from the cached server snapshot and one from a
 * default config file, and answers typed lookups by checking the server table first and then
 * locally stored values under a key built from group and key. Setters write only to local storage
 * and can post a change event. requestUpdate starts one HTTP download, and onHttpSuccess hands the
 * response to a background ConfigUpdateTask. That task calls analysisUpdateResult to decode,
 * parse, swap in and cache a new server table, then posts the result and clears updateRequest.
 * Call init before any getter, because getters read serverConfig without a null check and release
 * sets both tables to null.
 */
package com.zenbedor.base.config;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.zenbedor.base.cache.CacheManager;
import com.zenbedor.base.config.storage.ConfigStorage;
import com.zenbedor.base.config.storage.ConfigTable;
import com.zenbedor.base.http.HttpRequest;
import com.zenbedor.base.http.HttpResponse;
import com.zenbedor.base.http.IHttpNotifyHandler;
import com.zenbedor.base.log.Logger;
import com.zenbedor.base.log.UploadUrls;
import com.zenbedor.base.util.KeyUtil;
import com.zenbedor.base.util.ParseUtils;
import com.zenbedor.base.util.TaskExecutor;
import com.zenbedor.base.util.crypt.Encryption;
import com.zenbedor.emojiking.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

@SuppressLint({ "DefaultLocale" })
public final class ConfigManagerImpl implements IHttpNotifyHandler {

	private static final String LOG_TAG = "ConfigMgrImpl";
	
	public static final String CACHE_NAME = "CONFIG_CACHE";
	private static final String SERVER_CONFIG_KEY = "app_config_server";
	private static final String SERVER_CONFIG_URL = "http://json.appconfig.example/config/server.config?";
	
	public static final String NOTIFICATION_FLOATVIEW_CONFIG_KEY = "app_config_notification_floatview";
	public static final String FLOATVIEW_CONFIG_KEY = "app_config_floatview";
	
	// Replaced as a whole by analysisUpdateResult on a task thread, so getters read whichever
	// table is current at the time of the call.
	private ConfigTable serverConfig;
	private ConfigTable defaultConfig;
	
	// Non-null while a download is in flight and used as the busy flag by requestUpdate and
	// shouldUpdate. It is package-private so that ConfigUpdateTask can clear it.
	HttpRequest updateRequest;
	
	// Both tables are created before loading, so getters see an empty table rather than null when
	// a load fails; a failed load only logs a warning.
	public void init() {
		serverConfig = new ConfigTable();
		defaultConfig = new ConfigTable();
		
		// The cached snapshot goes to loadConfigFile, which treats its argument as a file path and
		// returns false when it is empty or names no existing file.
		String data = readServerConfigCache();
		boolean ret = loadConfigFile(serverConfig, data);
		if (!ret) {
			Logger.warn(LOG_TAG, "[init] load server config failed");
		}
		Logger.info(LOG_TAG, String.format("[init] server config group num = %d", serverConfig.getGroupCount()));
		
		String file = getDefaultConfigPath();
		ret = loadConfigFile(defaultConfig, file);
		if (!ret) {
			Logger.warn(LOG_TAG, "[init] load default config failed");
		}
		Logger.info(LOG_TAG, String.format("[init] default config group num = %d", defaultConfig.getGroupCount()));
	}
	
	// Starts the server config download unless one is in flight; onHttpSuccess takes it from there.
	public void requestUpdate() {
		if (updateRequest == null) {
			updateRequest = new HttpRequest();
			updateRequest.send(SERVER_CONFIG_URL + UploadUrls.getLogParams(), this);
		}
	}
	
	// The pending request is cancelled and cleared first, so a late callback compares against null
	// and is ignored. No getter may run after this until init is called again.
	public void release() {
		if (updateRequest != null) {
			updateRequest.cancel();
			updateRequest = null;
		}
		serverConfig.reset(readServerConfigCache());
		defaultConfig.reset(getDefaultConfigPath());
		serverConfig = defaultConfig = null;
	}
	
	// A server value counts as true only if it equals "true" or "1" ignoring case, so "TRUE" gives
	// true while "yes" or "0" give false rather than defval. Local storage is consulted only when
	// the server table lacks the entry.
	public boolean getBoolean(String group, String key, boolean defval) {		
		boolean ret = defval;
		String v = serverConfig.getValue(group, key, null);
		if (v != null) {
			String lowercase = v.toLowerCase();
			ret = lowercase.equals("true") || lowercase.equals("1");
		} else {
			String k = buildKey(group, key);
			ret = ConfigStorage.getBoolean(App
					.getInstance().getApplicationContext(), k, defval);
		}
		return ret;
	}

	// Writes only local storage, so a server value for the same group and key still wins on later
	// reads. Always returns true.
	public boolean setBoolean(String group, String key, boolean value,
			boolean notify) {
		String k = buildKey(group, key);
		ConfigStorage.setBoolean(App.getInstance().getApplicationContext(), k,
				value);
		if (notify) {
			postSetConfig(group, key);
		}
		return true;
	}

	// A server value is returned as is, even when it is empty; otherwise the stored value or
	// defval is returned.
	public String getString(String group, String key, String defval) {
		String v = serverConfig.getValue(group, key, null);
		if (v == null) {
			String k = buildKey(group, key);
			v = ConfigStorage.getString(App.getInstance()
					.getApplicationContext(), k, defval);
		}
		return v;
	}

	public boolean setString(String group, String key, String value,
			boolean notify) {
		String k = buildKey(group, key);
		ConfigStorage
				.setString(App.getInstance().getApplicationContext(), k, value);
		if (notify) {
			postSetConfig(group, key);
		}
		return true;
	}

	public int getInt(String group, String key, int defval) {
		int ret = defval;
		String v = serverConfig.getValue(group, key, null);
		if (v == null) {
			String k = buildKey(group, key);
			ret = ConfigStorage.getInt(App.getInstance()
					.getApplicationContext(), k, defval);
		} else {
			// ParseUtils.parseInt gets defval as its fallback, so an unparsable server value
			// yields defval and not the locally stored value.
			ret = ParseUtils.parseInt(v, defval);
		}
		return ret;
	}

	public boolean setInt(String group, String key, int value, boolean notify) {
		String k = buildKey(group, key);
		ConfigStorage.setInt(App.getInstance().getApplicationContext(), k,
				value);
		if (notify) {
			postSetConfig(group, key);
		}
		return true;
	}

	public long getLong(String group, String key, long defval) {
		long ret = defval;
		String v = serverConfig.getValue(group, key, null);
		if (v == null) {
			String k = buildKey(group, key);
			ret = ConfigStorage.getLong(App.getInstance()
					.getApplicationContext(), k, defval);
		} else {
			try {
				// An unparsable server value such as "12a" is caught below and leaves ret at
				// defval; local storage is not consulted in that case.
				ret = Long.parseLong(v);
			} catch (Exception e) {
				; // leave defval here
			}
		}
		return ret;
	}

	public boolean setLong(String group, String key, long value, boolean notify) {
		String k = buildKey(group, key);
		ConfigStorage.setLong(App.getInstance().getApplicationContext(), k,
				value);
		if (notify) {
			postSetConfig(group, key);
		}
		return true;
	}

	public float getFloat(String group, String key, float defval) {
		float ret = defval;
		String v = serverConfig.getValue(group, key, null);
		if (v == null) {
			String k = buildKey(group, key);
			ret = ConfigStorage.getFloat(App.getInstance()
					.getApplicationContext(), k, defval);
		} else {
			try {
				ret = Float.parseFloat(v);
			} catch (Exception e) {
				; // leave defval here
			}
		}
		return ret;
	}

	public boolean setFloat(String group, String key, float value,
			boolean notify) {
		String k = buildKey(group, key);
		ConfigStorage.setFloat(App.getInstance().getApplicationContext(), k,
				value);
		if (notify) {
			postSetConfig(group, key);
		}
		return true;
	}

	// Only the current update request is handled. Parsing runs on TaskExecutor, so updateRequest
	// stays set until the task finishes, and that blocks new requests in the meantime.
	@Override
	public void onHttpSuccess(HttpRequest request, HttpResponse response) {
		if (request == updateRequest) {
			TaskExecutor.execute(TaskExecutor.Priority.NORMAL, new ConfigUpdateTask(this, response));
		}
	}
	
	@Override
	public void onHttpProgress(HttpRequest request, int progress, int total,
			byte[] data, int increase) {
		// ignore
	}

	@Override
	public void onHttpPartial(HttpRequest request, int progress,
			HttpResponse response) {
		// ignore
	}
	
	// A false result is posted straight away and updateRequest is cleared, so requestUpdate can
	// start a retry.
	@Override
	public void onHttpFailed(HttpRequest request, HttpResponse response) {
		if (request == updateRequest) {
			Logger.error(LOG_TAG, String.format("[IHttpNotifyFailed] update failed:  %s",
					response.message));
			postUpdateResult(false);
			updateRequest = null;
		}
	}
	
	// The update outcome goes out through notifyObservers, whereas setter changes go out through
	// asyncNotify.
	void postUpdateResult(boolean result) {
		EventBus.getInstance().notifyObservers(EventType.OBSERVER_CONF, new ConfigUpdateObserver(this, result));
	}
	
	private void postSetConfig(String group, String key) {
		EventBus.getInstance().asyncNotify(EventType.OBSERVER_CONF, new ConfigSetObserver(this, group, key));
	}
	
	// With a non-empty group, both parts are lower-cased and joined by the fixed separator, so
	// ("UI", "Theme") gives "ui", the separator, then "theme". An empty group returns key
	// unchanged, keeping its case, and a non-empty group with an empty key returns "".
	@SuppressLint("DefaultLocale")
	protected String buildKey(String group, String key) {
		String ret = key;
		if (!TextUtils.isEmpty(group)) {
			if (TextUtils.isEmpty(key)) {
				ret = "";
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append(group.toLowerCase()).append("@biaoqingdou@").append(key.toLowerCase());
				ret = sb.toString();
			}
		}
		return ret;
	}
	
	/*
	 * load file into table, return result
	 */
	protected boolean loadConfigFile(ConfigTable table, String file) {
		// Returns false for an empty path, a missing file, or any exception while loading; the
		// stream is closed in finally whether or not the load succeeded.
		boolean ret = false;
		if (!TextUtils.isEmpty(file)) {
			File f = new File(file);
			if (f.exists()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(f);
					ret = table.load(fis);
				} catch (Exception e) {
					Logger.logException(e);
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (Exception e) {
							;
						}
					}
				}
			}
		}
		return ret;
	}
	
	// The body is decoded by Encryption.decodeString, read as GBK text and re-encoded as UTF-8 for
	// ConfigTable.load. A payload that fails to load leaves the old table in place. Returns true
	// only if the table both loaded and saved; an exception is logged and gives false.
	boolean analysisUpdateResult(String result) {
		boolean ret = false;
		if (TextUtils.isEmpty(result)) {
			Logger.error(LOG_TAG,
					"[analysisUpdateResult] emtpy param");
		} else {
			ByteArrayInputStream bin = null;
			ByteArrayOutputStream bout = null;
			try {
				String data = new String(Encryption.decodeString(result), "gbk");
				if (TextUtils.isEmpty(data)) {
					Logger.error(LOG_TAG,
							"[analysisUpdateResult] emtpy string after decode");
				} else {
					// parse string to a table, then write to cache
					bin = new ByteArrayInputStream(data.getBytes("utf-8"));
					ConfigTable table = new ConfigTable();
					boolean loaded = table.load(bin);		
					if (!loaded) {
						Logger.error(LOG_TAG, "[analysisUpdateResult] load config failed");
					} else {
						// The new table is in use before the cache write, so its values apply for
						// this run even when the save fails and false is returned.
						this.serverConfig = table;	// load the new config
						Logger.info(LOG_TAG, String.format("[analysisUpdateResult] load config success, group num = %d", table.getGroupCount()));
						
						bout = new ByteArrayOutputStream();
						ret = table.save(bout);
						if (ret) {
							CacheManager.getInstance().saveText(CACHE_NAME, 3600, 24, SERVER_CONFIG_KEY, bout.toString());
						}
						Logger.info(LOG_TAG, "[analysisUpdateResult] save config ret = " + ret);
					}
				}
			} catch (Exception e) {
				Logger.logException(LOG_TAG, e);
			} finally {
				if (bout != null)
				{
					try { bout.close(); } 
					catch (Exception e) { ; }
				}
				if (bin != null)
				{
					try { bin.close(); } 
					catch (Exception e) { ; }
				}
				if (bout != null)
				{
					try { bout.close(); } 
					catch (Exception e) { ; }
				}
			}
		}
		
		return ret;
	}
	
	// No new request while one is in flight; otherwise an update is due only when the cache holds
	// no server config entry.
	protected boolean shouldUpdate() {
		boolean ret = true;
		if (updateRequest != null) {
			ret = false;
		} else {
			// check cache data first
			ret = !CacheManager.getInstance().hasEntry(
					CACHE_NAME, SERVER_CONFIG_KEY);
		}
		return ret;
	}
	
	// Returns whatever readSnapshot gives for the server config key, which may be null when
	// nothing is cached.
	protected String readServerConfigCache() {
        String ret = null;
        CacheManager cm = CacheManager.getInstance();
        ret = cm.readSnapshot(CACHE_NAME, SERVER_CONFIG_KEY);
        return ret;
    }
	
	// Path is the directory from KeyUtil.getDir(9) plus "default.config", e.g. "dir" becomes
	// "dir/default.config" on Android.
	protected String getDefaultConfigPath() {
	    String dir = KeyUtil.getDir(9);
		StringBuilder sb = new StringBuilder();
		sb.append(dir).append(File.separator).append("default.config").toString();
		return sb.toString();
	}
	
}
