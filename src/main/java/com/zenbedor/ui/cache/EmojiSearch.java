/*
 * Converts JSON page text from the server into the list models the UI shows. JsonUtils turns each
 * level into maps and lists of strings. Each public parse method therefore reads the top-level map
 * and hands the nested "list" string to a private loop. That loop parses each entry into a map,
 * and a fill method copies the known keys onto a new model object. A field is written only when
 * its key is present, so absent keys leave the model's own defaults, and parsing a video page also
 * saves plugin settings as a side effect.
 */
package com.zenbedor.ui.cache;

import android.text.TextUtils;

import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.model.FeedItem;
import com.zenbedor.base.model.MediaCard;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.util.JsonUtils;
import com.zenbedor.base.util.ParseUtils;
import com.zenbedor.share.PluginConfig;
import com.zenbedor.ui.cache.model.CategoryList;
import com.zenbedor.ui.cache.model.FeedPage;
import com.zenbedor.ui.cache.model.ItemPage;
import com.zenbedor.ui.cache.model.SearchResult;
import com.zenbedor.ui.cache.model.ShareResponse;

import java.util.ArrayList;
import java.util.Map;

public class EmojiSearch {
    /**
     * 解析图片列表 {"totalpage":"总页数", list:[{"i":"ID",
     * "c":"分类","ui":"作者id", "w":宽,"d":时长,"t":"描述" },...]}
     */
    public static ItemPage parseImagePage(String text) {
        // A new ItemPage is returned even when the text is not a JSON object, so this method never
        // returns null.
        ItemPage response = new ItemPage();
        Map<String, String> map = JsonUtils.parseMap(text);
        if (map != null) {
            // totalpage is read with 1 as the fallback, so a missing or unreadable count makes the
            // result look like the only page.
            response.totalPage = ParseUtils.parseInt(map.get("totalpage"), 1);
            String list = map.get("list");
            // Without a list key, items keeps whatever ItemPage sets by default.
            if (list != null) {
                response.items = parseImageItems(list);
            }
        }
        return response;
    }

    private static ArrayList<FeedItem> parseImageItems(String text) {
        ArrayList<String> list = JsonUtils.parseList(text);
        ArrayList<FeedItem> result = new ArrayList<FeedItem>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Entries that are not JSON objects are skipped, so the result can be shorter than
                // the raw list and its indexes need not line up with it.
                Map<String, String> map = JsonUtils.parseMap(list.get(i));
                if (map != null) {
                    FeedItem item = new FeedItem();
                    fillImageItem(map, item);
                    result.add(item);
                }
            }
        }
        return result;
    }

    private static void fillImageItem(Map<String, String> map, FeedItem item) {
        String id = map.get("i");
        if (id != null) {
            item.id = id;
        }
        String cat = map.get("c");
        if (cat != null) {
            item.categoryId = cat;
        }
        String user = map.get("ui");
        if (user != null) {
            item.userId = user;
        }
        String text = map.get("t");
        if (text != null) {
            item.title = text;
        }
        String width = map.get("w");
        if (width != null) {
            // Numeric fields parse with 0 as the fallback, so a present but non-numeric width
            // becomes 0.
            item.width = ParseUtils.parseInt(width, 0);
        }
        String duration = map.get("d");
        if (duration != null) {
            item.duration = ParseUtils.parseInt(duration, 0);
        }
    }
    
    
    
    /**
     * Same shape as parseImagePage, but each entry uses the long key names (id, desc, thumbUrl,
     * keyword and so on) that fillThumbItem reads.
     */
    public static CategoryList parseCategoryPage(String text) {
        CategoryList response = new CategoryList();
        Map<String, String> map = JsonUtils.parseMap(text);
        if (map != null) {
            response.totalPage = ParseUtils.parseInt(map.get("totalpage"), 1);
            String list = map.get("list");
            if (list != null) {
                response.items = parseThumbList(list);
            }
        }
        return response;
    }

    /**
     * Reads a single album object rather than a list, using the same short keys as search entries.
     * Returns null if the text is not an object or if "i" is missing or empty, because the title
     * is what marks an album as usable.
     */
    public static EmojiCategory parseAlbumPage(String text) {
        EmojiCategory album = new EmojiCategory();
        Map<String, String> map = JsonUtils.parseMap(text);
        if (map == null) {
            return null;
        }
        String id = map.get("i");
        if (id != null) {
            album.title = id;
        }
        String pages = map.get("n");
        if (pages != null) {
            album.pages = ParseUtils.parseInt(pages, 0);
        }
        String width = map.get("w");
        if (width != null) {
            album.height = ParseUtils.parseInt(width, 0);
        }
        String height = map.get("h");
        if (height != null) {
            album.width = ParseUtils.parseInt(height, 0);
        }
        String desc = map.get("t");
        if (desc != null) {
            album.author = desc;
        }
        String url = map.get("l");
        if (url != null) {
            album.coverUrl = url;
        }
        String length = map.get("s");
        if (length != null) {
            album.length = ParseUtils.parseInt(length, 0);
        }
        return TextUtils.isEmpty(album.title) ? null : album;
    }

    /**
     * Like the other page parsers, but it also reads "urlpref", the prefix joined to every cover
     * URL in the list.
     */
    public static SearchResult parseSearchPage(String text) {
        SearchResult response = new SearchResult();
        Map<String, String> map = JsonUtils.parseMap(text);
        if (map != null) {
            response.totalPage = ParseUtils.parseInt(map.get("totalpage"), 1);
            String host = map.get("urlpref");
            String list = map.get("list");
            if (list != null) {
                response.items = parseThumbItems(list, host);
            }
        }
        return response;
    }

    /**
     * The host is joined by plain string concatenation, so each entry's "l" value must be relative
     * to it; for example prefix "p/" and l "a.gif" give cover "p/a.gif".
     */
    private static ArrayList<EmojiCategory> parseThumbItems(String text, String host) {
        ArrayList<String> list = JsonUtils.parseList(text);
        ArrayList<EmojiCategory> result = new ArrayList<EmojiCategory>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> map = JsonUtils.parseMap(list.get(i));
                if (map != null) {
                    EmojiCategory entity = new EmojiCategory();
                    fillPicItem(map, entity);
                    entity.coverUrl = host + entity.coverUrl;
                    result.add(entity);
                }
            }
        }
        return result;
    }

    // 得到所有分类
    private static ArrayList<EmojiCategory> parseThumbList(String text) {
        ArrayList<String> list = JsonUtils.parseList(text);
        ArrayList<EmojiCategory> result = new ArrayList<EmojiCategory>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> map = JsonUtils.parseMap(list.get(i));
                if (map != null) {
                    EmojiCategory entity = new EmojiCategory();
                    fillThumbItem(map, entity);
                    result.add(entity);
                }
            }
        }
        return result;
    }

    /**
     * Maps the long key names used in category lists; keyword fills the category field, which the
     * short-key fillers never set.
     */
    private static void fillThumbItem(Map<String, String> map, EmojiCategory entity) {
        String id = map.get("id");
        if (id != null) {
            entity.title = id;
        }
        String desc = map.get("desc");
        if (desc != null) {
            entity.author = desc;
        }
        String url = map.get("thumbUrl");
        if (url != null) {
            entity.coverUrl = url;
        }
        String x = map.get("thumbX");
        if (x != null) {
            entity.height = ParseUtils.parseInt(x, 0);
        }
        String y = map.get("thumbY");
        if (y != null) {
            entity.width = ParseUtils.parseInt(y, 0);
        }
        String keyword = map.get("keyword");
        if (keyword != null) {
            entity.category = keyword;
        }
    }

    /**
     * Maps the short keys used in search and album entries; t fills author and l fills the cover
     * URL, which parseThumbItems then prefixes with the host.
     */
    private static void fillPicItem(Map<String, String> map, EmojiCategory entity) {
        String id = map.get("i");
        if (id != null) {
            entity.title = id;
        }
        String pages = map.get("n");
        if (pages != null) {
            entity.pages = ParseUtils.parseInt(pages, 0);
        }
        String width = map.get("w");
        if (width != null) {
            entity.height = ParseUtils.parseInt(width, 0);
        }
        String height = map.get("h");
        if (height != null) {
            entity.width = ParseUtils.parseInt(height, 0);
        }
        String desc = map.get("t");
        if (desc != null) {
            entity.author = desc;
        }
        String url = map.get("l");
        if (url != null) {
            entity.coverUrl = url;
        }
        String length = map.get("s");
        if (length != null) {
            entity.length = ParseUtils.parseInt(length, 0);
        }
    }

    /**
     * Used only for tag lists, whose keys are id, desc, url, x and y; unlike fillPicItem, it sets
     * no page count or length.
     */
    private static void fillTagItem(Map<String, String> map, EmojiCategory entity) {
        String id = map.get("id");
        if (id != null) {
            entity.title = id;
        }
        String desc = map.get("desc");
        if (desc != null) {
            entity.author = desc;
        }
        String url = map.get("url");
        if (url != null) {
            entity.coverUrl = url;
        }
        String x = map.get("x");
        if (x != null) {
            entity.height = ParseUtils.parseInt(x, 0);
        }
        String y = map.get("y");
        if (y != null) {
            entity.width = ParseUtils.parseInt(y, 0);
        }
    }

    /**
     * Besides the items, this reads "urlpref" for image and media paths and "mp4pref" for video
     * paths. If a "plugin" object is present it is saved through handlePlugin before the page is
     * returned, so parsing a video page can change the stored plugin settings.
     */
    public static ShareResponse parseVideoPage(String text) {
        ShareResponse response = new ShareResponse();
        Map<String, String> map = JsonUtils.parseMap(text);
        if (map != null) {
            response.totalPage = ParseUtils.parseInt(map.get("totalpage"), 1);
            String host = map.get("urlpref");
            String mp4Host = map.get("mp4pref");
            String list = map.get("list");
            if (list != null) {
                response.items = parseVideoItems(host, mp4Host, list);
            }
            String plugin = map.get("plugin"); // 从这里取得插件信息..
            if (plugin != null){
                handlePlugin(plugin);
            }
        }
        return response;
    }

    /**
     * Only the exact string "1" turns the plugin on; any other value or a missing key turns it
     * off. A missing or non-numeric "ver" is stored as -1, and a missing package or url is passed
     * to saveConfig as null.
     */
    public static void handlePlugin(String text){
        Map<String, String> map = JsonUtils.parseMap(text);
        if (map != null) {
            String useplugin = map.get("useplugin");
            String pluginurl = map.get("url");
            String vercode = map.get("ver");
            String pkgname = map.get("package");

            int versionCode = ParseUtils.parseInt(vercode, -1);
            boolean usePlugin = TextUtils.equals(useplugin, "1");
            PluginConfig.getInstance().
                saveConfig(usePlugin, pkgname, versionCode, pluginurl);
        }
    }

    private static ArrayList<EmojiItem> parseVideoItems(String host, String mp4Host,
            String text) {
        ArrayList<String> list = JsonUtils.parseList(text);
        ArrayList<EmojiItem> result = new ArrayList<EmojiItem>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> map = JsonUtils.parseMap(list.get(i));
                if (map != null) {
                    EmojiItem item = new EmojiItem();
                    fillVideoItem(map, item, host, mp4Host);
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * For example, with host "p/", no "u", l "t.gif" and m "", both url and mediaUrl become
     * "p/t.gif", because an empty media path falls back to the item url.
     */
    private static void fillVideoItem(Map<String, String> map, EmojiItem item, String host,
            String mp4Host) {
        String itemID = map.get("i");
        if (itemID != null) {
            item.id = itemID;
        }
        String originUrl = map.get("u");
        if (originUrl != null) {
            item.url = host + originUrl;
        } else {
            String thumbUrl = map.get("l");
            if (thumbUrl != null) {
                item.url = host + thumbUrl;
            }
        }

        String mediaPath = map.get("m");
        if(mediaPath != null && mediaPath.length()> 0)
        {
            item.mediaUrl = host + mediaPath;
        }
        else
        {
            item.mediaUrl = item.url;
        }


        String text = map.get("t");
        if (text != null) {
            item.name = text;
        }
        String height = map.get("h");
        if (height != null) {
            item.height = ParseUtils.parseInt(height, 0);
        }
        String width = map.get("w");
        if (width != null) {
            item.width = ParseUtils.parseInt(width, 0);
        }
        String popularity = map.get("st");
        if (popularity != null) {
            item.popularity = ParseUtils.parseInt(popularity, 0);
        }
        // The video path takes the separate mp4 prefix, not host.
        String mp4Url = map.get("v");
        if (mp4Url != null) {
            item.videoUrl = mp4Host + mp4Url;
        }
        // This must stay after url is settled, because the size is looked up from the final url.
        int size = FileUtil.getFileSize(item.url);
        item.setSize(size);
    }

    /**
     * Builds a FeedPage of MediaCard entries from the short keys i, n, w, h, t, l and v; unlike
     * the search and video parsers, image URLs are kept as given with no prefix.
     */
    public static FeedPage parseRelatedPage(String text) {
        FeedPage response = new FeedPage();
        Map<String, String> map = JsonUtils.parseMap(text);
        if (map != null) {
            response.totalPage = ParseUtils.parseInt(map.get("totalpage"), 1);
            String list = map.get("list");
            if (list != null) {
                response.items = parseRelatedItems(list);
            }
        }
        return response;
    }

    private static ArrayList<MediaCard> parseRelatedItems(String text) {
        ArrayList<String> list = JsonUtils.parseList(text);
        ArrayList<MediaCard> result = new ArrayList<MediaCard>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> map = JsonUtils.parseMap(list.get(i));
                if (map != null) {
                    MediaCard entity = new MediaCard();
                    fillRelatedItem(map, entity);
                    result.add(entity);
                }
            }
        }
        return result;
    }

    private static void fillRelatedItem(Map<String, String> map, MediaCard entity) {
        String id = map.get("i");
        if (id != null) {
            entity.id = id;
        }
        String count = map.get("n");
        if (count != null) {
            entity.playCount = ParseUtils.parseInt(count, 0);
        }
        String width = map.get("w");
        if (width != null) {
            entity.imageWidth = ParseUtils.parseInt(width, 0);
        }
        String height = map.get("h");
        if (height != null) {
            entity.imageHeight = ParseUtils.parseInt(height, 0);
        }
        String desc = map.get("t");
        if (desc != null) {
            entity.title = desc;
        }
        String url = map.get("l");
        if (url != null) {
            entity.imageUrl = url;
        }
        String videoId = map.get("v");
        if (videoId != null) {
            entity.videoId = videoId;
        }
    }

    /**
     * Unlike the other page parsers, this never reads totalpage, so totalPage stays at the
     * CategoryList default.
     */
    public static CategoryList parseTagPage(String text) {
        CategoryList response = new CategoryList();
        Map<String, String> map = JsonUtils.parseMap(text);
        if (map != null) {
            String list = map.get("list");
            if (list != null) {
                response.items = parseTagItems(list);
            }
        }
        return response;
    }

    private static ArrayList<EmojiCategory> parseTagItems(String text) {
        ArrayList<String> list = JsonUtils.parseList(text);
        ArrayList<EmojiCategory> result = new ArrayList<EmojiCategory>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> map = JsonUtils.parseMap(list.get(i));
                if (map != null) {
                    EmojiCategory entity = new EmojiCategory();
                    fillTagItem(map, entity);
                    result.add(entity);
                }
            }
        }
        return result;
    }
}
