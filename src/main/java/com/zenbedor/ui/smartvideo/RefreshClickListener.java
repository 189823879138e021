/*
 * Reloads the current page in the held activity's WebView on click, so webView must already be set
 * by initViews.
 */
package com.zenbedor.ui.smartvideo;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    RefreshClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webView.reload();
    }
}
