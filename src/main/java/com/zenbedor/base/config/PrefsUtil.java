/*
 * Static facade over a single ConfigManagerImpl: each getter and setter takes a file name and key
 * and forwards to the engine under the class lock. Getters return the engine's value, with the
 * given default passed on; setters pass the commit flag and return the engine's boolean result.
 * The engine is initialised lazily on the first call of any method.
 */
package com.zenbedor.base.config;

/**
 * 
 * 配置参数存取接口
 */
public final class PrefsUtil {
	
	private static ConfigManagerImpl engine = new ConfigManagerImpl();
	
	/**
	 * Guards one-time init; read and written only inside the class lock.
	 */
	private static boolean engineReady = false;
	
	public static synchronized boolean getBoolean(String file, String key, boolean deflt) {
		return getEngine().getBoolean(file, key, deflt);
	}
	
	public static synchronized boolean setBoolean(String file, String key, boolean value, boolean commit) {
		return getEngine().setBoolean(file, key, value, commit);
	}
	
	public static synchronized String getString(String file, String key, String deflt) {
		return getEngine().getString(file, key, deflt);
	}
	
	public static synchronized boolean setString(String file, String key, String value, boolean commit) {
		return getEngine().setString(file, key, value, commit);
	}
	
	public static synchronized int getInt(String file, String key, int deflt) {
		return getEngine().getInt(file, key, deflt);
	}
	
	public static synchronized boolean setInt(String file, String key, int value, boolean commit) {
		return getEngine().setInt(file, key, value, commit);
	}
	
	public static synchronized long getLong(String file, String key, long deflt) {
		return getEngine().getLong(file, key, deflt);
	}
	
	public static synchronized boolean setLong(String file, String key, long value, boolean commit) {
		return getEngine().setLong(file, key, value, commit);
	}
	
	public static synchronized float getFloat(String file, String key, float deflt) {
		return getEngine().getFloat(file, key, deflt);
	}
	
	public static synchronized boolean setFloat(String file, String key, float value, boolean commit) {
		return getEngine().setFloat(file, key, value, commit);
	}
	
	/**
	 * Asks the server for a new config table; PrefsUtil reads it once it has arrived.
	 */
	public static synchronized void requestUpdate() {
		getEngine().requestUpdate();
	}
	
	/**
	 * Uses the same class lock as the public methods, so init finishes before any first forwarded
	 * call, and later calls skip it.
	 */
	private static synchronized ConfigManagerImpl getEngine() {
		if (!engineReady) {
			engine.init();
			engineReady = true;
		}
		return engine;
	}
	
}
