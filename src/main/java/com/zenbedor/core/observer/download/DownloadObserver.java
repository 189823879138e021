package com.zenbedor.core.observer.download;

import com.zenbedor.model.group.EmojiGroup;

/**
 * Observer of EventType.OBSERVER_MYEMOJI, the album downloads; every callback does nothing unless
 * overridden.
 */
public abstract class DownloadObserver {
	/** A download ended; available tells whether the album is now stored. */
	public void onEmojiUpdated(EmojiGroup group, boolean available) {
	}

	public void onEmojiChanged(EmojiGroup group) {
	}

	/**
	 * The end of a download comes through onEmojiUpdated, with whether the album is stored.
	 */
	public void onEmojiProgress(EmojiGroup group, int progress) {
	}
}
