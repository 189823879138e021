package com.zenbedor.model.group;

/**
 * The kinds of emoji groups: a downloaded pack, the favourites and the recently sent.
 */
public enum GroupType {
	/**
	 * Each EmojiGroup is given one when made and keeps it.
	 */
	LIST_PACK, LIST_RESTORE, LIST_RECENT_SEND
}
