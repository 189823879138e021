/*
 * Turns a JSON feed response into a FeedPage of MediaCard items. parseCards takes the "cards"
 * list, parseCard walks each card's nested mblog and page_info objects through jsonValue, and
 * stripHtml turns the post text into a plain title.
 */
package com.zenbedor.ui.cache;

import android.text.TextUtils;

import com.zenbedor.base.model.MediaCard;
import com.zenbedor.base.util.JsonUtils;
import com.zenbedor.base.util.ParseUtils;
import com.zenbedor.ui.cache.model.FeedPage;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardParser {
	/**
	 * Always sets totalPage to 15. If the response is empty, cannot be parsed or has no "cards",
	 * items keeps the FeedPage default, an empty list.
	 */
	public static FeedPage parseCards(String response) {
		FeedPage page = new FeedPage();
		page.totalPage = 15;
		
		ArrayList<String> cards = JsonUtils.parseList(jsonValue(response,
				"cards"));
		if (cards != null) {
			// A non-null cards list replaces the default list, and cards that parseCard rejects
			// are skipped, so items may be shorter than cards or empty.
			page.items = new ArrayList<MediaCard>();
			for (int i = 0; i < cards.size(); i++) {
				MediaCard card = parseCard(cards.get(i));
				if (card != null) {
					page.items.add(card);
				}
			}
		}
		return page;
	}
	
	private static String jsonValue(String json, String key) {
		String value = null;
		// Null or empty input returns null without parsing, so parseCard can chain lookups through
		// a missing level and simply get null at every deeper step.
		if (!TextUtils.isEmpty(json)) {
			Map<String, String> map = JsonUtils.parseMap(json);
			if (map != null) {
				value = map.get(key);
			}
		}
		return value;
	}
	
	private static MediaCard parseCard(String cardString) {
		MediaCard card = new MediaCard();
		String mblog = jsonValue(cardString, "mblog");
		card.title = jsonValue(mblog, "text");
		card.title = stripHtml(card.title);
		String pageInfo = jsonValue(mblog, "page_info");
		String picInfo = jsonValue(pageInfo, "pic_info");
		String picSmall = jsonValue(picInfo, "pic_small");
		card.imageUrl = jsonValue(picSmall, "url");
		card.imageWidth = ParseUtils.parseInt(jsonValue(picSmall, "width"), 0);
		card.imageHeight = ParseUtils.parseInt(jsonValue(picSmall, "height"), 0);
		String mediaInfo = jsonValue(pageInfo, "media_info");
		// Prefers the HD video URL and falls back to the SD one only when HD is absent.
		card.videoUrl = jsonValue(mediaInfo, "mp4_hd_url");
		if (card.videoUrl == null) {
			card.videoUrl = jsonValue(mediaInfo, "mp4_sd_url");
		}
		// A card with no image URL, or with neither video URL, is dropped and so left out by
		// parseCards.
		if (card.imageUrl == null || card.videoUrl == null) {
			return null;
		}
		return card;
	}
	
	/** 去除带html标签的文本的标签*/  
    public static String stripHtml(String content) {  
        if(content == null)
        	return null;
        String str = "";  
        // 去掉js  
        try {  
            // Script and style blocks are removed together with their contents before the generic
            // tag pass, which would otherwise leave their code as text; e.g.
            // "<b>hi</b><script>x()</script>" becomes "hi".
            Pattern p_script = Pattern.compile("<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>", Pattern.CASE_INSENSITIVE);  
            Matcher m_script = p_script.matcher(content);  
            str = m_script.replaceAll(""); // 过滤script标签  
                  
            // 去掉css  
            Pattern p_style = Pattern.compile("<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>", Pattern.CASE_INSENSITIVE);  
            Matcher m_style = p_style.matcher(str);  
            str = m_style.replaceAll(""); // 过滤style标签  
                  
            // 去html标签  
            Pattern p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);  
            Matcher m_html = p_html.matcher(str);  
            str = m_html.replaceAll(""); // 过滤html标签  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
         // After an exception, str holds the result of the passes that finished, or "" if none
         // did.
         return str;  
    }
}
