package com.zenbedor.ui.emojilibrary;

/**
 * A tab page that can reload its content; EmojiTabFragment.selectTab calls it with toTop.
 */
public interface Refreshable {
	void refresh();
}
