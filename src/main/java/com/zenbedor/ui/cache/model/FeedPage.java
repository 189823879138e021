package com.zenbedor.ui.cache.model;

import com.zenbedor.base.model.MediaCard;

import java.util.ArrayList;

public class FeedPage {
	/**
	 * totalPage defaults to 1. items starts empty, never null.
	 */
	public int totalPage = 1;
	public ArrayList<MediaCard> items = new ArrayList<MediaCard>();
}
