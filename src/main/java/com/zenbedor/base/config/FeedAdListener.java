package com.zenbedor.base.config;

import com.baidu.mobad.feeds.c_2;
import com.baidu.mobad.feeds.d;

import java.util.List;

/**
 * Appends delivered ads to the manager's pool. Errors are ignored, so the pool stays as it was and
 * the next poll may return null.
 */
class FeedAdListener implements com.baidu.mobad.feeds.a_2.b_2 {
    final FeedAdManager adManager ;
    
    FeedAdListener(FeedAdManager adManager){
        super();
        this.adManager = adManager;
    }

    @Override
    public void a(List<d> ads) {
        if (ads != null && ads.size() > 0) {
         	adManager.feedAds.addAll(ads);
        }
    }

    @Override
    public void a(c_2 error) {
    	
    }
}
