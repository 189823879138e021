/*
 * Keeps a persisted share count and a level derived from it. incrementShareTimes bumps the count,
 * saves it under appconfig and recomputes the level; getInstance lazily creates one shared
 * instance.
 */
package com.zenbedor.share;

import com.zenbedor.base.config.PrefsUtil;

/**
 * The stored share total is restored, but the stage stays 0 until the next incrementShareTimes.
 */
public class ShareCounter {
    static private ShareCounter instance = null;
    private int shareTotal = 0;
    private int shareStage = 0;
    /**
     * Level i covers totals from levelThresholds[i] up to, but not including, the next entry.
     * Totals 1 to 3 give level 0, 4 to 10 give level 1 and 11 to 9999 give level 2; 10000 or more
     * matches no range and stays 0.
     */
    private int[] levelThresholds = { 1, 4, 11, 10000 };
    
    public ShareCounter() {
        shareTotal = PrefsUtil.getInt("appconfig", "share_total_num", 0);
    }
    
    static synchronized public ShareCounter getInstance() {
        if (instance == null) {
            instance = new ShareCounter();
        }
        
        return instance;
    }
    
    public void incrementShareTimes() {
        shareTotal++;
        PrefsUtil.setInt("appconfig", "share_total_num", shareTotal, false);
        shareStage = 0;
        for (int i = 0; i < levelThresholds.length - 1; ++i) {
            if (shareTotal >= levelThresholds[i] && shareTotal < levelThresholds[i + 1]) {
                shareStage = i;
                break;
            }
        }
    }
    
    public int getTotalCount() {
        return shareTotal;
    }
    
    public int getLevel() {
        return shareStage;
    }
}
