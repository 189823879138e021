/*
 * Static reporters that turn user actions into analytics events. Each builds a string map and
 * sends it as a MobclickAgent event with MainActivity.getInstance() as context; several also send
 * a Logger entry built by toQueryString. Most return early, sending nothing, when a required
 * argument is null or empty. reportShare also updates ShareCounter, and reportEmojiSelect also
 * queues the emoji in EmojiSelectReporter for the batched selection log.
 */
package com.zenbedor.share;

import android.text.TextUtils;

import com.zenbedor.base.log.LogEvent;
import com.zenbedor.base.log.Logger;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.model.MediaCard;
import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.emojiking.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ShareStats {
    /**
     * Joins entries as key:value separated by "|", so url=u and name=n become "url:u|name:n" in
     * the map's iteration order, which HashMap leaves unspecified. An entry with an empty key or
     * value is left out and triggers ErrorLog.assertTrue(false). An empty map gives an empty
     * string.
     */
    public static String toQueryString(Map<String, String> map) {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                // The separator is written only once something precedes it, so the result never
                // starts with "|".
                if (!TextUtils.isEmpty(result)) {
                    result.append("|");
                }
                result.append(entry.getKey()).append(":").append(entry.getValue());
            } else {
                ErrorLog.assertTrue(false);
            }
        }

        return result.toString();
    }

    /**
     * item is read without a null check. Empty fields become "", which toQueryString then drops
     * from the log line. The log gets url, name and source only. The counter is incremented before
     * its total and level are added, so the event's count already includes this share.
     */
    public static void reportShare(EmojiItem item, String source, String platform) {

        Map<String, String> map = new HashMap();
        map.put("url", TextUtils.isEmpty(item.url) ? "" : item.url);
        map.put("name", TextUtils.isEmpty(item.name) ? "" : item.name);
        map.put("source", TextUtils.isEmpty(source) ? "" : source);
        Logger.sendLog(LogEvent.Type.EMOJI_SHARE.toString(), toQueryString(map), 0);

        ShareCounter.getInstance().incrementShareTimes();
        map.put("shareTotalNum", String.valueOf(ShareCounter.getInstance().getTotalCount()));
        map.put("shareTotalNumLevel", String.valueOf(ShareCounter.getInstance().getLevel()));
        MobclickAgent.onEvent(MainActivity.getInstance(), "share", map);
    }

    /**
     * The log line carries only url and name; source is added afterwards, so only the analytics
     * event carries it.
     */
    public static void reportNonFloatShare(EmojiItem item, String source, String platform) {

        Map<String, String> map = new HashMap();
        map.put("url", TextUtils.isEmpty(item.url) ? "" : item.url);
        map.put("name", TextUtils.isEmpty(item.name) ? "" : item.name);

        Logger.sendLog(LogEvent.Type.EMOJI_SHARE.toString(), toQueryString(map), 0);

        map.put("source", TextUtils.isEmpty(source) ? "" : source);
        MobclickAgent.onEvent(MainActivity.getInstance(), "nonfloatshare", map);
    }

    /**
     * Sends the event with no attributes.
     */
    public static void reportRandomClick() {
        MobclickAgent.onEvent(MainActivity.getInstance(), "randBtnClicked");
    }

    /**
     * The event and the EMOJI_STORE log carry the same three fields.
     */
    public static void reportStore(EmojiItem item, String source) {
        if (item == null || source == null) {
            return;
        }
        Map<String, String> map = new HashMap();
        map.put("url", TextUtils.isEmpty(item.url) ? "" : item.url);
        map.put("name", TextUtils.isEmpty(item.name) ? "" : item.name);
        map.put("source", TextUtils.isEmpty(source) ? "" : source);
        MobclickAgent.onEvent(MainActivity.getInstance(), "store", map);

        Logger.sendLog(LogEvent.Type.EMOJI_STORE.toString(), toQueryString(map), 0);
    }

    /**
     * query and source are sent as given; if either is null, nothing is reported.
     */
    public static void reportSearch(String query, String source) {
        if (query == null || source == null) {
            return;
        }
        Map<String, String> map = new HashMap();
        map.put("key", query);
        map.put("source", source);
        MobclickAgent.onEvent(MainActivity.getInstance(), "search", map);
    }

    public static void reportMarketRec(String source) {
        if (source == null) {
            return;
        }
        Map<String, String> map = new HashMap();
        map.put("goMarket", source);
        MobclickAgent.onEvent(MainActivity.getInstance(), "marketRec", map);
    }

    /**
     * Besides the event, the emoji id is queued in EmojiSelectReporter, which sends it later as
     * part of a batch.
     */
    public static void reportEmojiSelect(EmojiItem item, String source) {
        if (item == null || source == null) {
            return;
        }
        Map<String, String> map = new HashMap();
        map.put("url", TextUtils.isEmpty(item.url) ? "" : item.url);
        map.put("name", TextUtils.isEmpty(item.name) ? "" : item.name);
        map.put("source", TextUtils.isEmpty(source) ? "" : source);
        MobclickAgent.onEvent(MainActivity.getInstance(), "emojiSelect", map);

        EmojiSelectReporter.getInstance().addSelected(item);
    }

    /**
     * The gif flag is encoded as "1" or "0".
     */
    public static void reportLocalImgShare(String platform, boolean isGif) {
        if (platform == null) {
            return;
        }

        Map<String, String> map = new HashMap();
        map.put("gif", isGif ? "1" : "0");
        map.put("platform", platform);
        MobclickAgent.onEvent(MainActivity.getInstance(), "LocalImgShare", map);
    }

    /**
     * The event and the CATEGORY_SHARE log carry the same map; a null category or shareWay skips
     * both.
     */
    public static void reportCategoryShare(String shareWay, EmojiCategory category) {
        if (null == category || null == shareWay) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("catID", category.title);
        map.put("catName", category.author);
        map.put("platform", shareWay);
        MobclickAgent.onEvent(MainActivity.getInstance(), "ShareCategory", map);

        Logger.sendLog(LogEvent.Type.CATEGORY_SHARE.toString(), toQueryString(map), 0);
    }

    public static void reportMineRec(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("source", TextUtils.isEmpty(source) ? "" : source);
        MobclickAgent.onEvent(MainActivity.getInstance(), "MineRec", map);
    }

    /**
     * Called from ShareHelper.afterShare for the ST_REC scene; an empty shareWay sends nothing.
     */
    public static void reportRecDouDou(String shareWay) {
        if (TextUtils.isEmpty(shareWay)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform", TextUtils.isEmpty(shareWay) ? "" : shareWay);
        MobclickAgent.onEvent(MainActivity.getInstance(), "recDouDou", map);
    }

    public static void reportAddText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("textAdded", text);
        MobclickAgent.onEvent(MainActivity.getInstance(), "addText", map);
    }

    public static void reportAddTextBtnClick(boolean isGif) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("gif", isGif ? "1" : "0");
        MobclickAgent.onEvent(MainActivity.getInstance(), "addTextBtnClick", map);
    }

    public static void reportCat1Click(String catName) {
        if (TextUtils.isEmpty(catName)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("catName", catName);
        MobclickAgent.onEvent(MainActivity.getInstance(), "Cat1Click", map);
    }

    /**
     * Sends Name and ID to the event only, without a log entry.
     */
    public static void reportCatShareBtn(EmojiCategory category) {
        if (category == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("Name", category.author);
        map.put("ID", category.title);
        MobclickAgent.onEvent(MainActivity.getInstance(), "CatShareBtnClick", map);
    }

    /**
     * Same payload as reportCatShareBtn, but also logged as CATEGORY_DOWNLOAD.
     * reportCatDownloadAllBtn differs from this only in its event name.
     */
    public static void reportCatDownloadBtn(EmojiCategory category) {
        if (category == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("Name", category.author);
        map.put("ID", category.title);
        MobclickAgent.onEvent(MainActivity.getInstance(), "CatDownloadBtnClick", map);

        Logger.sendLog(LogEvent.Type.CATEGORY_DOWNLOAD.toString(), toQueryString(map), 0);
    }

    public static void reportCatDownloadAllBtn(EmojiCategory category) {
        if (category == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("Name", category.author);
        map.put("ID", category.title);
        MobclickAgent.onEvent(MainActivity.getInstance(), "CatDownloadAllBtnClick", map);

        Logger.sendLog(LogEvent.Type.CATEGORY_DOWNLOAD.toString(), toQueryString(map), 0);
    }

    /**
     * isCat picks between the two event names; the text itself is the only attribute.
     */
    public static void reportYanText(boolean isCat, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("Text", text);
        MobclickAgent.onEvent(MainActivity.getInstance(), isCat ? "YanTextCatClick" : "YanTextClick", map);
    }

    public static void reportCollect(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("source", source);
        MobclickAgent.onEvent(MainActivity.getInstance(), "CollectClick", map);
    }

    public static void reportSave(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("source", source);

        MobclickAgent.onEvent(MainActivity.getInstance(), "SaveClick", map);
    }

    /**
     * Only source is checked; clickPosition is sent as given.
     */
    public static void reportFullScreen(String clickPosition, String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("click_position", clickPosition);
        map.put("source", source);
        MobclickAgent.onEvent(MainActivity.getInstance(), "FullScreenClick", map);
    }

    /**
     * Always sends send=1; there is no input to check.
     */
    public static void reportLocalGifSend() {
        Map<String, String> map = new HashMap();
        map.put("send", "1");
        MobclickAgent.onEvent(MainActivity.getInstance(), "LocalGifSend", map);
    }

    /**
     * Skips on a null video or source; empty video fields become "".
     */
    public static void reportVideo(MediaCard video, String source) {
        if (video == null || source == null) {
            return;
        }
        Map<String, String> map = new HashMap();
        map.put("url", TextUtils.isEmpty(video.videoUrl) ? "" : video.videoUrl);
        map.put("name", TextUtils.isEmpty(video.title) ? "" : video.title);
        map.put("source", TextUtils.isEmpty(source) ? "" : source);
        MobclickAgent.onEvent(MainActivity.getInstance(), "video", map);
    }

    public static void reportSmartVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("url", url);
        MobclickAgent.onEvent(MainActivity.getInstance(), "smartVideo", map);
    }

    /**
     * Sends nothing unless title, category and author are all non-empty.
     */
    public static void reportCat(EmojiCategory category) {
        if (category == null) {
            return;
        }

        if (TextUtils.isEmpty(category.title) || TextUtils.isEmpty(category.category)
                || TextUtils.isEmpty(category.author)) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("catid", category.title);
        map.put("keyword", category.category);
        map.put("name", category.author);
        MobclickAgent.onEvent(MainActivity.getInstance(), "cat", map);
    }
}
