package com.zenbedor.model.group;

import com.zenbedor.base.model.EmojiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of emojis: a downloaded pack ("pack key" as groupId), the favourites (ID_RESTORE) or
 * the recently sent (ID_RECENT).
 */
public class EmojiGroup {
	public String groupId;
	public String title;
	public String iconUrl;
	public String iconPath;
	/**
	 * Fixed when the group is made.
	 */
	private final GroupType type;
	private ArrayList<EmojiItem> items = new ArrayList<EmojiItem>();

	public EmojiGroup(GroupType type) {
		this.type = type;
	}

	public GroupType getType() {
		return type;
	}

	public int getCount() {
		return items.size();
	}

	public EmojiItem getItem(int index) {
		return items.get(index);
	}

	/**
	 * The live list, not a copy: changes made through it change the group.
	 */
	public ArrayList<EmojiItem> getItems() {
		return items;
	}

	public void setItems(List<EmojiItem> list) {
		// Keeps a copy, so later changes to the caller's list do not reach the group.
		items = new ArrayList<EmojiItem>(list);
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}
}
