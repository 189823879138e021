package com.zenbedor.core.observer.data;

import com.zenbedor.model.group.EmojiGroup;

/**
 * Observer of EventType.OBSERVER_LIST, the downloaded packs and the recent and favourite groups;
 * every callback does nothing unless overridden.
 */
public abstract class DataObserver {
	/** The whole list of groups was loaded or replaced. */
	public void onListChanged() {
	}

	/** The items of one group changed. */
	public void onGroupChanged(EmojiGroup group) {
	}

	/** A pack was added to the downloaded list. */
	public void onItemAdded(String key) {
	}

	/** A pack was removed from the downloaded list. */
	public void onItemRemoved(String key) {
	}

	/** A pack download is under way. */
	public void onPackLoading(String key) {
	}
}
