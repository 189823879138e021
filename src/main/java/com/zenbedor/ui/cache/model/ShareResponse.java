/*
 * Holds a page of EmojiItem results; totalPage starts at -1, and items starts empty.
 */
package com.zenbedor.ui.cache.model;

import com.zenbedor.base.model.EmojiItem;

import java.util.ArrayList;

public class ShareResponse {
	public int totalPage = -1;
	public ArrayList<EmojiItem> items = new ArrayList<EmojiItem>();
}
