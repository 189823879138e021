package com.zenbedor.base.model;

import java.io.Serializable;

/**
 * Serializable data for one emoji category; the payload field inherited from BaseBean is not
 * written when an instance is serialized.
 */
public class EmojiCategory extends BaseBean implements Serializable {
	
	public EmojiCategory() {
	}

    public String category;
	public String title;//分类名称 
	public String coverUrl;//封面图 
	public String coverPath; // local copy of the cover
	public int length;//表情包大小（字节）
	public boolean favorite;
	public int width; //封面大图宽
	public int height; //封面大图高
	public String description; //分类介绍
	public String author; //作者
	public int  pages;
	/**
	 * Fixed at 0 so serialized copies stay readable; changing it makes already stored instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 0l;

}
