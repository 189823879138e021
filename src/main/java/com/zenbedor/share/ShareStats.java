package com.zenbedor.share;

import android.text.TextUtils;

import com.zenbedor.base.log.LogEvent;
import com.zenbedor.base.log.Logger;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.model.VideoItem;
import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.emojiking.MainActivity;
import com.umeng.a.g;

import java.util.HashMap;
import java.util.Map;

public class ShareStats {
    public static String toQueryString(Map<String, String> map) {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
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

    public static void reportShare(EmojiItem item, String source, String platform) {

        Map<String, String> map = new HashMap();
        map.put("url", TextUtils.isEmpty(item.url) ? "" : item.url);
        map.put("name", TextUtils.isEmpty(item.name) ? "" : item.name);
        map.put("source", TextUtils.isEmpty(source) ? "" : source);
        Logger.sendLog(LogEvent.Type.EMOJI_SHARE.toString(), toQueryString(map), 0);

        ShareCounter.getInstance().incrementShareTimes();
        map.put("shareTotalNum", String.valueOf(ShareCounter.getInstance().getTotalCount()));
        map.put("shareTotalNumLevel", String.valueOf(ShareCounter.getInstance().getLevel()));
        g.a(MainActivity.getContext(), "share", map);
    }

    public static void reportNonFloatShare(EmojiItem item, String source, String platform) {

        Map<String, String> map = new HashMap();
        map.put("url", TextUtils.isEmpty(item.url) ? "" : item.url);
        map.put("name", TextUtils.isEmpty(item.name) ? "" : item.name);

        Logger.sendLog(LogEvent.Type.EMOJI_SHARE.toString(), toQueryString(map), 0);

        map.put("source", TextUtils.isEmpty(source) ? "" : source);
        g.a(MainActivity.getContext(), "nonfloatshare", map);
    }

    public static void reportRandomClick() {
        g.b(MainActivity.getContext(), "randBtnClicked");
    }

    public static void reportStore(EmojiItem item, String source) {
        if (item == null || source == null) {
            return;
        }
        Map<String, String> map = new HashMap();
        map.put("url", TextUtils.isEmpty(item.url) ? "" : item.url);
        map.put("name", TextUtils.isEmpty(item.name) ? "" : item.name);
        map.put("source", TextUtils.isEmpty(source) ? "" : source);
        g.a(MainActivity.getContext(), "store", map);

        Logger.sendLog(LogEvent.Type.EMOJI_STORE.toString(), toQueryString(map), 0);
    }

    public static void reportSearch(String query, String source) {
        if (query == null || source == null) {
            return;
        }
        Map<String, String> map = new HashMap();
        map.put("key", query);
        map.put("source", source);
        g.a(MainActivity.getContext(), "search", map);
    }

    public static void reportMarketRec(String source) {
        if (source == null) {
            return;
        }
        Map<String, String> map = new HashMap();
        map.put("goMarket", source);
        g.a(MainActivity.getContext(), "marketRec", map);
    }

    public static void reportEmojiSelect(EmojiItem item, String source) {
        if (item == null || source == null) {
            return;
        }
        Map<String, String> map = new HashMap();
        map.put("url", TextUtils.isEmpty(item.url) ? "" : item.url);
        map.put("name", TextUtils.isEmpty(item.name) ? "" : item.name);
        map.put("source", TextUtils.isEmpty(source) ? "" : source);
        g.a(MainActivity.getContext(), "emojiSelect", map);

        EmojiSelectReporter.getInstance().addSelected(item);
    }

    public static void reportLocalImgShare(String platform, boolean isGif) {
        if (platform == null) {
            return;
        }

        Map<String, String> map = new HashMap();
        map.put("gif", isGif ? "1" : "0");
        map.put("platform", platform);
        g.a(MainActivity.getContext(), "LocalImgShare", map);
    }

    public static void reportCategoryShare(String shareWay, EmojiCategory category) {
        if (null == category || null == shareWay) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("catID", category.title);
        map.put("catName", category.author);
        map.put("platform", shareWay);
        g.a(MainActivity.getContext(), "ShareCategory", map);

        Logger.sendLog(LogEvent.Type.CATEGORY_SHARE.toString(), toQueryString(map), 0);
    }

    public static void reportMineRec(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("source", TextUtils.isEmpty(source) ? "" : source);
        g.a(MainActivity.getContext(), "MineRec", map);
    }

    public static void reportRecDouDou(String shareWay) {
        if (TextUtils.isEmpty(shareWay)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("platform", TextUtils.isEmpty(shareWay) ? "" : shareWay);
        g.a(MainActivity.getContext(), "recDouDou", map);
    }

    public static void reportAddText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("textAdded", text);
        g.a(MainActivity.getContext(), "addText", map);
    }

    public static void reportAddTextBtnClick(boolean isGif) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("gif", isGif ? "1" : "0");
        g.a(MainActivity.getContext(), "addTextBtnClick", map);
    }

    public static void reportCat1Click(String catName) {
        if (TextUtils.isEmpty(catName)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("catName", catName);
        g.a(MainActivity.getContext(), "Cat1Click", map);
    }

    public static void reportCatShareBtn(EmojiCategory category) {
        if (category == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("Name", category.author);
        map.put("ID", category.title);
        g.a(MainActivity.getContext(), "CatShareBtnClick", map);
    }

    public static void reportCatDownloadBtn(EmojiCategory category) {
        if (category == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("Name", category.author);
        map.put("ID", category.title);
        g.a(MainActivity.getContext(), "CatDownloadBtnClick", map);

        Logger.sendLog(LogEvent.Type.CATEGORY_DOWNLOAD.toString(), toQueryString(map), 0);
    }

    public static void reportCatDownloadAllBtn(EmojiCategory category) {
        if (category == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("Name", category.author);
        map.put("ID", category.title);
        g.a(MainActivity.getContext(), "CatDownloadAllBtnClick", map);

        Logger.sendLog(LogEvent.Type.CATEGORY_DOWNLOAD.toString(), toQueryString(map), 0);
    }

    public static void reportYanText(boolean isCat, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("Text", text);
        g.a(MainActivity.getContext(), isCat ? "YanTextCatClick" : "YanTextClick", map);
    }

    public static void reportCollect(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("source", source);
        g.a(MainActivity.getContext(), "CollectClick", map);
    }

    public static void reportSave(String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("source", source);

        g.a(MainActivity.getContext(), "SaveClick", map);
    }

    public static void reportFullScreen(String clickPosition, String source) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("click_position", clickPosition);
        map.put("source", source);
        g.a(MainActivity.getContext(), "FullScreenClick", map);
    }

    public static void reportLocalGifSend() {
        Map<String, String> map = new HashMap();
        map.put("send", "1");
        g.a(MainActivity.getContext(), "LocalGifSend", map);
    }

    public static void reportVideo(VideoItem video, String source) {
        if (video == null || source == null) {
            return;
        }
        Map<String, String> map = new HashMap();
        map.put("url", TextUtils.isEmpty(video.url) ? "" : video.url);
        map.put("name", TextUtils.isEmpty(video.name) ? "" : video.name);
        map.put("source", TextUtils.isEmpty(source) ? "" : source);
        g.a(MainActivity.getContext(), "video", map);
    }

    public static void reportSmartVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("url", url);
        g.a(MainActivity.getContext(), "smartVideo", map);
    }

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
        g.a(MainActivity.getContext(), "cat", map);
    }
}
