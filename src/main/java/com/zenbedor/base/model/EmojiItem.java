package com.zenbedor.base.model;

import java.io.Serializable;

/**
 * One emoji of an album, a search result or a user group. path is the local copy once downloaded;
 * payload (from BaseBean) marks a feed ad in a list.
 */
public class EmojiItem extends BaseBean implements Serializable {
	public enum ImageType {
		TYPE_GIF, TYPE_JPG
	}

	public String id;
	public String name;
	public String url;
	public String thumbUrl;
	public String mediaUrl;
	public String videoUrl;
	public String path;
	public int width;
	public int height;
	public int popularity;
	public int size;
	/** Null: told by the url's extension. */
	public ImageType imageType;

	/**
	 * Items serialized earlier can be read back only while this value stays the same.
	 */
	private static final long serialVersionUID = 0l;

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isGif() {
		if (imageType != null) {
			return imageType == ImageType.TYPE_GIF;
		}
		// The url decides before path, e.g. a url ending ".GIF" counts as a GIF whatever path
		// holds; with neither set it is not a GIF.
		String name = url != null ? url : path;
		return name != null && name.toLowerCase().endsWith(".gif");
	}

	/** A copy of the fields; the payload is not copied. */
	public EmojiItem copy() {
		// The payload is left out of the copy.
		EmojiItem item = new EmojiItem();
		item.id = id;
		item.name = name;
		item.url = url;
		item.thumbUrl = thumbUrl;
		item.mediaUrl = mediaUrl;
		item.videoUrl = videoUrl;
		item.path = path;
		item.width = width;
		item.height = height;
		item.popularity = popularity;
		item.size = size;
		item.imageType = imageType;
		return item;
	}
}
