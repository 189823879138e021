package com.zenbedor.ui.cache.model;

import com.zenbedor.base.model.EmojiCategory;

import java.util.ArrayList;

/**
 * One page of search results: the categories found and the page count.
 */
public class SearchResult {
	/**
	 * totalPage defaults to 1. items starts empty, never null.
	 */
	public int totalPage = 1;
	public ArrayList<EmojiCategory> items = new ArrayList<EmojiCategory>();
}
