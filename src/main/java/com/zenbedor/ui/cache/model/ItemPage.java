package com.zenbedor.ui.cache.model;

import com.zenbedor.base.model.FeedItem;

import java.util.ArrayList;

public class ItemPage {
	public int totalPage = 1;
	/**
	 * totalPage defaults to 1. items starts empty, never null.
	 */
	public ArrayList<FeedItem> items = new ArrayList<FeedItem>();
}
