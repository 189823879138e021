package com.zenbedor.ui.emojiview.pager;

import android.view.View;

/**
 * Told how far a page has moved from the centre while its pager scrolls.
 */
public interface PageTransformCallback {
	void transformPage(View page, float position, float positionOffset);
}
