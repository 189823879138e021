/*
 * Receives native ad results from the Baidu SDK and appends each non-empty batch to the manager's
 * feedAds queue, where pollFeedAd takes them. Failures leave the queue unchanged.
 */
package com.zenbedor.base.config;

import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;

import java.util.List;

class FeedAdListener implements com.baidu.mobad.feeds.BaiduNative.BaiduNativeNetworkListener {
    final FeedAdManager adManager ;
    
    FeedAdListener(FeedAdManager adManager){
        super();
        this.adManager = adManager;
    }

    @Override
    public void onNativeLoad(List<NativeResponse> ads) {
        if (ads != null && ads.size() > 0) {
         	adManager.feedAds.addAll(ads);
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode error) {
    	
    }
}
