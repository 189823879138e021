package com.zenbedor.ui.emojilibrary;

import com.zenbedor.core.observers.impl.ObserverAdapter;

class TabPageChangeListener extends ObserverAdapter {
	final EmojiTabFragment outer;

	TabPageChangeListener(EmojiTabFragment context) {
		outer = context;
	}

	@Override
	public void onNewTag(int tab) {
		// Events can arrive before the view is built or after it is torn down, when the indicator
		// is null.
		if (outer.indicator != null)
			outer.indicator.setNewTagVisible(tab, true);
	}
}
