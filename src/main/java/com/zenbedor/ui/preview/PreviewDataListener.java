/*
 * Lets a grid push its item list and the current selection, with or without a position.
 */
package com.zenbedor.ui.preview;

import com.zenbedor.base.model.EmojiItem;

import java.util.List;

public interface PreviewDataListener {
	public void selectItem(EmojiItem item);
	public void selectItem(EmojiItem item, int position);
	public void setItems(List<EmojiItem> items);
}
