package com.zenbedor.base.log;

/**
 * The kinds of statistics logs sent with Logger.sendLog.
 */
public final class LogEvent {
	/**
	 * Each constant names one kind of statistics log.
	 */
	public enum Type {
		EMOJI_SHARE, EMOJI_STORE, CATEGORY_SHARE, CATEGORY_DOWNLOAD, EMOJI_SELECT
	}
}
