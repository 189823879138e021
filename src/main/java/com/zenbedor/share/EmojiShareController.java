/*
 * Shares single emojis, emoji categories, the app recommendation and local files to QQ, WeChat,
 * the WeChat timeline or a general share. Each public entry fills the share fields (platform,
 * scene, title, paths, URL) and then either downloads a missing image through ImageLoader or goes
 * on at once. Both paths end in sendShare, which picks the sending method from scene and platform.
 * The download callbacks read whatever fields the last entry call set, so the entry must run
 * before its callback fires.
 */
package com.zenbedor.share;

import android.app.Activity;
import android.text.TextUtils;

import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.config.PrefsUtil;
import com.zenbedor.base.image.ImageLoader;
import com.zenbedor.base.uilib.Toaster;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.floatwindow.FloatSettings;
import com.zenbedor.model.group.EmojiGroup;

public class EmojiShareController extends ShareHelper {

	public static synchronized EmojiShareController getInstance() {
		if (sInstance == null) {
			sInstance = new EmojiShareController();
		}
		return sInstance;
	}

	private static EmojiShareController sInstance = null;

	/**
	 * Dispatches on scene first: category and recommendation shares send text or a webpage, and
	 * emoji shares send the image file. A platform without a case sends nothing.
	 */
	private void sendShare() {
		switch (scene) {
			case ST_CAT:
			case ST_REC:
				switch (platform) {
					case SP_QQ:
						shareTextToQQ();
						break;
					case SP_WEIXIN:
						shareTextToWeChat();
						break;
					case SP_CIRCLE:
						shareWebpage();
						break;
					case SP_ALL:
						shareText();
						break;
				}
				break;
			case ST_EMOJI:
				switch (platform) {
					case SP_QQ:
						shareImageToQQ();
						break;
					case SP_WEIXIN:
						// Non-GIF files go as a plain image, and GIFs go through the WeChat emoji
						// share.
						if (!isGifFile(emojiPath)) {
							shareImageToWeChat();
						} else {
							shareEmojiToWeChat();
						}
						break;
					case SP_CIRCLE:
						shareToWeChatTimeline();
						break;
					case SP_ALL:
						shareImage();
						break;
				}
				break;
		}
	}

	/**
	 * An extension missing from the URL stops the share with a toast. A file not yet on disk is
	 * downloaded first, and emojiDownloadCallback continues the share later. A file already
	 * present is shared at once.
	 */
	public boolean shareEmoji(Activity activity, SharePlatform platform, EmojiItem item, String source) {
		if (activity == null || item == null) {
			return false;
		}
		this.platform = platform;
		this.scene = ShareScene.ST_EMOJI;
		this.emoji = item;
		this.category = null;
		this.source = source;
		this.activity = activity;
		this.thumbPath = null;
		this.description = null;
		this.title = item.name;
		this.webpageUrl = "http://www.sticker-app.example";
		String ext = FileUtil.getExtension(item.url);
		if (TextUtils.isEmpty(ext)) {
			Toaster.show("文件类型未知");
		} else if (!FileUtil.isFileExists(item.path)) {
			Toaster.show("表情下载中...");
			ImageLoader.request(emoji.url, emojiDownloadCallback, null, false, null);
		} else {
			onEmojiDownloaded(item.path);
		}
		return false;
	}

	final ImageLoader.ImageLoadCallback emojiDownloadCallback = new EmojiDownloadCallback(this);

	/**
	 * Stores the path on both the controller and the item, then, for items with an id, adds the
	 * emoji to the recent group before sharing. If the group holds more than 16 items, the one at
	 * index 0 is removed first; for example, at 17 items one is removed and one is added.
	 */
	final void onEmojiDownloaded(String path) {
		this.emojiPath = path;
		emoji.path = path;
		if (!TextUtils.isEmpty(emoji.id)) {
			EmojiGroup recent = DownloadManager.getInstance().getGroup("ID_RECENT");
			if (recent != null && recent.getCount() > 16) {
				DownloadManager.getInstance().removeItem("ID_RECENT", 0);
			}
			DownloadManager.getInstance().addItem("ID_RECENT", emoji, source);
		}
		sendShare();
	}

	/**
	 * Sends the fixed recommendation text and link at once; with no image needed there is no
	 * download, and it returns true.
	 */
	public boolean shareRecommend(Activity activity, SharePlatform platform, String source) {
		if (activity == null) {
			return false;
		}
		this.platform = platform;
		this.scene = ShareScene.ST_REC;
		this.emoji = null;
		this.category = null;
		this.source = source;
		this.activity = activity;
		this.description = "百万免费搞笑可爱聊天表情，无表情，不聊天 http://www.sticker-app.example";
		this.title = "表情豆豆";
		this.thumbPath = null;
		this.webpageUrl = "http://www.sticker-app.example";
		sendShare();
		return true;
	}

	/**
	 * The author becomes the title, and the page URL is built from the category title, so the
	 * title cats gives .../category/cats.html; the description repeats that URL after the author.
	 * The cover is downloaded first if it is not on disk.
	 */
	public boolean shareCategory(Activity activity, SharePlatform platform, EmojiCategory item, String source) {
		if (activity == null || item == null) {
			return false;
		}
		this.platform = platform;
		this.scene = ShareScene.ST_CAT;
		this.emoji = null;
		this.category = item;
		this.source = source;
		this.activity = activity;
		this.title = category.author;
		this.webpageUrl = "http://share.sticker-app.example/category/"
				+ category.title
				+ ".html";
		this.description = "这个表情包不错,"
				+ category.author
				+ " "
				+ webpageUrl;
		if (!FileUtil.isFileExists(category.coverPath)) {
			Toaster.show("表情包封面下载中...");
			ImageLoader.request(category.coverUrl, packDownloadCallback, null, false, null);
		} else {
			onPackDownloaded(category.coverPath);
		}
		return false;
	}

	final ImageLoader.ImageLoadCallback packDownloadCallback = new PackDownloadCallback(this);

	/**
	 * Stores the cover as the thumbnail and on the category, so a later shareCategory finds it on
	 * disk, then sends.
	 */
	final void onPackDownloaded(String path) {
		this.thumbPath = path;
		category.coverPath = path;
		sendShare();
	}

	/**
	 * Shares an emoji to the platform from getSavedPlatform; only QQ and WeChat go on, and
	 * anything else returns false.
	 */
	public boolean shareWithSavedPlatform(Activity activity, EmojiItem item, String source) {
		SharePlatform platform = getSavedPlatform();
		if (platform == SharePlatform.SP_QQ
				|| platform == SharePlatform.SP_WEIXIN) {
			return shareEmoji(activity, platform, item, source);
		}
		return false;
	}

	/**
	 * Maps the stored float_type preference to a platform: the QQ key gives QQ, and the WeChat
	 * key, any other stored value, or no value gives WeChat.
	 */
	private static SharePlatform getSavedPlatform() {
		SharePlatform platform = SharePlatform.SP_WEIXIN;
		String type = PrefsUtil.getString("appconfig", "float_type", "");
		if (TextUtils.equals(type, FloatSettings.FloatType.WEIXIN.getKey())) {
			platform = SharePlatform.SP_WEIXIN;
		} else if (TextUtils.equals(type, FloatSettings.FloatType.QQ.getKey())) {
			platform = SharePlatform.SP_QQ;
		}
		return platform;
	}

	/**
	 * Shares a file already on disk straight to WeChat. It bypasses sendShare and the recent
	 * group, since no EmojiItem is set.
	 */
	public boolean shareLocal(Activity activity, String file) {
		if (activity == null) {
			return false;
		}
		this.platform = SharePlatform.SP_WEIXIN;
		this.scene = ShareScene.ST_EMOJI;
		this.emoji = null;
		this.category = null;
		this.source = EmojiShareController.SOURCE_LOCAL;
		this.activity = activity;
		this.emojiPath = file;
		if (!isGifFile(emojiPath)) {
			shareImageToWeChat();
		} else {
			shareEmojiToWeChat();
		}
		return true;
	}

	/**
	 * Tags passed in as the source argument; shareEmoji forwards the tag with the recent-group
	 * entry.
	 */
	public static final String SOURCE_LIB = "lib";
	public static final String SOURCE_SEARCH = "search";
	public static final String SOURCE_HOT = "hot";
	public static final String SOURCE_HOT_SHARE = "HOT_SHARE";
	public static final String SOURCE_HOTKEY = "hotkey";
	public static final String SOURCE_RECOMMEND_RELATED = "recommend_related";
	public static final String SOURCE_RAND = "rand";
	public static final String SOURCE_RESTORE = "restore";
	public static final String SOURCE_FLOAT_HOT = "float_hot";
	public static final String SOURCE_FLOAT_RESTORE = "float_restore";
	public static final String SOURCE_FLOAT_SEARCH = "float_search";
	public static final String SOURCE_ADD_TEXT = "add_text";
	public static final String SOURCE_LOCAL = "local";
	public static final String SOURCE_FULL_SCREEN = "full_screen";
}
