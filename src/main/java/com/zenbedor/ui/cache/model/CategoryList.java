package com.zenbedor.ui.cache.model;

import com.zenbedor.base.model.EmojiCategory;

import java.util.ArrayList;

public class CategoryList {
	public int totalPage = 1;
	/**
	 * totalPage defaults to 1. items starts empty, never null.
	 */
	public ArrayList<EmojiCategory> items = new ArrayList<EmojiCategory>();
}
