/*
 * Builds the category model from JSON in three nested levels. The root map's "list1" entry lists
 * category objects, each with a "name" and a "list2" list of item objects holding "name" and
 * "text". Each level is re-parsed with JsonUtils from a string value, and invalid entries are
 * dropped instead of failing the whole parse.
 */
package com.zenbedor.ui.yantext;

import android.text.TextUtils;

import com.zenbedor.base.util.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class EmojiCategory {
    public String name;
    public ArrayList<EmojiItem> items = new ArrayList<>();

    /**
     * Empty input, an unparsable root or a missing "list1" all give an empty list, never null.
     */
    public static ArrayList<EmojiCategory> parseCategories(String jsonStr)
    {
        ArrayList<EmojiCategory> result = new ArrayList<>();

        if(TextUtils.isEmpty(jsonStr))
            return result;

        Map<String,String> root = JsonUtils.parseMap(jsonStr);

        if(root == null)
            return result;

        String listStr = root.get("list1");

        if(TextUtils.isEmpty(listStr))
            return result;

        ArrayList<String> categoryList = JsonUtils.parseList(listStr);
        if(categoryList == null)
            return result;

        // Categories for which parseCategory returns null are skipped, so positions in the result
        // can differ from those in the JSON.
        for(int i=0;i<categoryList.size();i++)
        {
            EmojiCategory cat = parseCategory(categoryList.get(i));
            if(cat != null){
                result.add(cat);
            }
        }

        return result;
    }

    public static EmojiCategory parseCategory(String jsonStr)
    {
        EmojiCategory cat = new EmojiCategory();

        Map<String,String> root = JsonUtils.parseMap(jsonStr);

        if(root == null)
            return null;

        // The name is stored as found, with no check that it is present.
        cat.name = root.get("name");

        String listStr = root.get("list2");

        if(TextUtils.isEmpty(listStr))
            return null;

        ArrayList<String> itemList = JsonUtils.parseList(listStr);

        if(itemList == null)
            return null;

        boolean hasItem = false;
        for(int i=0;i<itemList.size();i++){
            Map<String,String> itemMap = JsonUtils.parseMap(itemList.get(i));
            if(itemMap == null)
                continue;
            EmojiItem item = parseItem(itemMap);

            if(item != null){
                hasItem = true;
                cat.items.add(item);
            }
        }

        // A category whose items all failed is dropped; for example, two entries that both lack
        // "text" give null.
        if(hasItem == false)
            return null;

        return cat;
    }

    public static EmojiItem parseItem(Map<String,String> root)
    {
        EmojiItem item = new EmojiItem();

        String name = root.get("name");

        if(name != null)
            item.name = name;

        String text = root.get("text");

        if(text != null)
            item.text = text;

        // Both fields must be non-empty, so an item with a name but empty text is rejected.
        if(TextUtils.isEmpty(item.name) || TextUtils.isEmpty(item.text))
        {
            return null;
        }

        return item;
    }
}
