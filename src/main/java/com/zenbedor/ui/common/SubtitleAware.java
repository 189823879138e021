package com.zenbedor.ui.common;

/**
 * A tab page that takes the subtitle of its tab when TabItem creates it.
 */
public interface SubtitleAware {
	void setSubtitle(String subtitle);
}
