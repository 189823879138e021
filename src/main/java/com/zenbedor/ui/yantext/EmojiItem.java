/*
 * One entry: the text that gets copied, and a name shown in the toast and reported in stats.
 */
package com.zenbedor.ui.yantext;

public class EmojiItem {
    public String name;
    public String text;
}
