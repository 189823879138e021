/*
 * Shows the new-tag marker on the given tab of the fragment's indicator; the event is ignored
 * while the indicator is null, before the views exist or after onDestroy.
 */
package com.zenbedor.ui.emojilibrary;

import com.zenbedor.core.observers.impl.ObserverAdapter;

class TabPageChangeListener extends ObserverAdapter {
	final EmojiTabFragment fragment;

	TabPageChangeListener(EmojiTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onNewTag(int tab) {
		if (fragment.indicator != null)
			fragment.indicator.setNewTagVisible(tab, true);
	}
}
