package com.zenbedor.base.model;

/**
 * One video of a video list: a card of the smart video feed or a related video. imageUrl is its
 * thumbnail, localPath the thumbnail's cached copy; payload (from BaseBean) marks a feed ad in a
 * list.
 */
public class MediaCard extends BaseBean {
	/**
	 * A plain holder: each field stays null, 0 or false until it is assigned.
	 */
	public String id;
	public String title;
	public String imageUrl;
	public String localPath;
	public String videoUrl;
	public String videoId;
	public int imageWidth;
	public int imageHeight;
	public int playCount;
	public boolean isNew;
}
