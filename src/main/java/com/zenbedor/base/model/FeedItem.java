package com.zenbedor.base.model;

/**
 * One picture of an image list page; fields stay null or 0 until the parser assigns them.
 */
public class FeedItem {
	/**
	 * A plain holder with no checks and no defaults of its own.
	 */
	public String id;
	public String categoryId;
	public String userId;
	public String title;
	public int width;
	public int duration;
}
