/*
 * Picks splash and ad settings from the app channel at construction and inserts native feed ads
 * into list data. The splash and feed flags also need more than 20 minutes since first run, a
 * timestamp stored in preferences the first time it is checked. start must run with an Activity
 * before ads load, so that the SDK is initialised and the loader gets that activity. Loaded ads
 * queue in feedAds through FeedAdListener, and fillFeedAds takes them out, triggering a reload
 * when fewer than two remain.
 */
package com.zenbedor.base.config;

import android.app.Activity;
import android.view.View;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.BaiduManager;
import com.baidu.mobads.production.BaiduXAdSDKContext;
import com.zenbedor.base.model.BaseBean;
import com.zenbedor.base.util.AppInfo;
import com.zenbedor.emojiking.R;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class FeedAdManager {
    //默认参数
    private long firstRunDate = 0;
    /**
     * isAdTimeUp needs elapsed time strictly greater than this value of 1,200,000 ms.
     */
    private static final long FIRST_RUN_INTERVAL = 20 * 60 * 1000; //20分钟
    private boolean showSplash = true;
    private boolean showFeedSplash = true;
    private int splashDelay = 0;
    private boolean showBottomAd = true;
    private boolean showTopAd = true;
    private int bottomImageRes = R.drawable.welcome_bottom;
    private int topImageRes = R.drawable.welcome;
    
    //feed参数
    private int feedStartIndex = 10;
    /**
     * fillFeedAds starts at feedStartIndex 10 and adds this step after each insert. The next check
     * lands one item further into the original data, so ads end up at positions 10, 20, 30 of the
     * grown list with nine original items between them.
     */
    private int feedStep = 10;
    
    //懒加载单例
    private static FeedAdManager instance = null;
    
    //变量
    LinkedList<NativeResponse> feedAds = new LinkedList<NativeResponse>();
    /**
     * Null until start is called; the loader is built with whatever value this holds when it is
     * first created.
     */
    private Activity activity = null;
    private static final String  FEED_AD_PLACE_ID = "YOUR_AD_PLACE_ID";
    private String feedKeywords = "游戏,汽车,电子";
    private BaiduNative feedAdLoader = null;
    
    /**
     * 构造函数
     */
    public FeedAdManager(){
        // The channel is matched ignoring case and must be non-null. Unmatched channels keep every
        // default: splash and feed on, both ads shown, no delay, default images. "baidu" hides
        // both ads and sets a 2000 delay.
        String channel = AppInfo.channel;
        
        if (channel.equalsIgnoreCase("baidu")) {
            showBottomAd = false;
            showTopAd = false;
            splashDelay = 2000;
            bottomImageRes = R.drawable.welcome_bottom_baidulianhe;
            topImageRes = R.drawable.welcome_baidulianhe;
        } else if ( channel.equalsIgnoreCase("anzhi") ||
                    channel.equalsIgnoreCase("gfan")  ||
                    channel.equalsIgnoreCase("oppo")  ||
                    channel.equalsIgnoreCase("jinli") ) { 
            // These channels turn splash and feed off but keep the default images; huawei does the
            // same with its own images.
            showSplash  = false;
            showFeedSplash = false;
       } else if (channel.equalsIgnoreCase("huawei") ) {
           showSplash  = false;
           showFeedSplash = false;
           bottomImageRes = R.drawable.welcome_bottom_huawei;
           topImageRes = R.drawable.welcome_huawei;
       }  else if (channel.equalsIgnoreCase("qq") ) { 
           bottomImageRes = R.drawable.welcome_bottom_qq;
           topImageRes = R.drawable.welcome_qq;
      }  else if (channel.equalsIgnoreCase("m360")) { 
           bottomImageRes = R.drawable.welcome_bottom_360 ;
           topImageRes = R.drawable.welcome_360;
       }  else if (channel.equalsIgnoreCase("lenovo") ) { 
          bottomImageRes = R.drawable.welcome_bottom_lenovo;
          topImageRes = R.drawable.welcome_lenovo;
       }   else if (channel.equalsIgnoreCase("msogou") ) { 
           bottomImageRes = R.drawable.welcome_bottom_sogou;
           topImageRes = R.drawable.welcome_sogou;
       }   else if (channel.equalsIgnoreCase("msogou") ) { 
           bottomImageRes = R.drawable.welcome_bottom_sogou;
           topImageRes = R.drawable.welcome_sogou;
       }

    }
    
    /**
     * 实例
     */
    public static FeedAdManager getInstance(){
        if (instance == null){
            instance = new FeedAdManager();
        }
        return instance;
    }
    
    /**
     * 启动后的时间到了未
     */
    public boolean  isSplashEnabled(){
        // The first call also stamps the first run time if none is stored, so on a fresh install
        // this and isFeedEnabled return false for the first 20 minutes.
        return showSplash && isAdTimeUp();
    }
    
	public boolean   isFeedEnabled(){
	    return showFeedSplash && isAdTimeUp();
	}
    
    /**
     * 闪屏延时调用
     */
    public int  getSplashDelay(){
        return splashDelay;
    }
    
    /**
     * 是否显示广告
     */
    public boolean  isShowBottomAd(){
        return showBottomAd;
    }
    
    public boolean  isShowTopAd(){
        return showTopAd;
    }
    
    /**
     * 图片
     */
    public int getBottomImageRes(){
        return bottomImageRes;
    }
    
    public int getTopImageRes(){
        return topImageRes;
    }

    /**
     * 时间到了未
     */
    private boolean isAdTimeUp(){
        // With the first run at T, a check at T + 1,200,000 ms returns false and one at T +
        // 1,200,001 ms returns true; a clock set back gives a negative elapsed time and false.
        Date now = new Date();
        long firstTime = getFirstRunDate();
        long elapsedTime = now.getTime() - firstTime;
        return  elapsedTime > FIRST_RUN_INTERVAL ;
    }
    
    
    /**
     * 第一次运行日期，存在preference里
     */
    private long getFirstRunDate(){
        // An in-memory 0 triggers a preference read, and a stored 0 means no time was ever saved,
        // so the current time is written with notify off. After that the cached value is used
        // without reading again.
        if (firstRunDate == 0){
            firstRunDate = PrefsUtil.getLong("appconfig", "firstRunDate", 0);
            if (firstRunDate == 0){
                Date date = new Date();
                firstRunDate = date.getTime();
                PrefsUtil.setLong("appconfig", "firstRunDate", firstRunDate,false);
            }
        }
        return firstRunDate;
    }
    
    
    /**
     * 创建新对象
     */
    public static <T extends BaseBean> T newAdInstance(Class<T> type) {       
        // Builds the item through the no-argument constructor by reflection; any failure is
        // swallowed and null is returned.
        T ad=null;
        try {
            ad=type.newInstance();
        } catch (Exception e) {}
        return ad;
    }

    /**
     * 创建广告项
     */
    public <T extends BaseBean> void fillFeedAds(List<T> data,Class<T> type) {
        // Gated by isSplashEnabled. Items that already carry a payload get no insert, but the
        // index still advances by the step. Filling stops at the first empty queue and changes
        // data in place, so the list must support add at an index.
        if (data == null) return;
        if (!isSplashEnabled() ) return;
        
        int index = feedStartIndex;
        while (index < data.size()) {
            BaseBean model = data.get(index);
            if (model.payload == null) {
                T feed = newAdInstance(type);
                NativeResponse ad = pollFeedAd();
                if (ad == null) return;
                feed.payload = ad;
                data.add(index, feed);
            }
            index += feedStep;// 每隔这么多项放入百度广告
        }

    }


    /**
     * 绑定广告
     */
    public  boolean bindFeedAd( BaseBean model, View view) {        
        // Returns true and calls handleClick for an ad item, and false for null or a regular item.
        if (model != null && model.payload != null) {
            NativeResponse ad = (NativeResponse) model.payload;
            ad.handleClick(view);
            return true;
        }
        return false;
    }


    /**
     * 处理广告
     * @return 广告对象
     */
    private NativeResponse pollFeedAd() {
        // Takes the head of the queue; if fewer than two remain after that, another load starts,
        // so polling with two queued leaves one and reloads. An empty queue returns null and
        // starts no load.
        NativeResponse ret = null;
        if (!feedAds.isEmpty()) {
            ret = feedAds.pop();
            
            if (feedAds.size() < 2)
            {
                loadFeedAds();
            }
        }
        
        return ret;
    }
    
    /**
     * 加载feed广告
     */
	public void  loadFeedAds(){
	    // The loader is created once and reused, and every request asks for the same keywords with
	    // download confirmation on.
	    if (feedAdLoader == null){
	        feedAdLoader =  new BaiduNative(activity, FEED_AD_PLACE_ID,  new FeedAdListener(this) );
	    }
	    if (feedAdLoader != null){
            RequestParameters requestParams = new RequestParameters.Builder()
	                .keywords(feedKeywords)
	                .confirmDownloading(true)
	                .build();
	        
	        feedAdLoader.makeRequest(requestParams);
	    }
	}
	
	/**
	 * With showSplash off nothing loads here, and pollFeedAd reloads only after taking an ad, so
	 * the queue stays empty unless loadFeedAds is called elsewhere.
	 */
	public void start(Activity activity){
        this.activity = activity;
        BaiduManager.init(activity);
        if (showSplash){
            loadFeedAds();
        }
	}
	
	
	public void exitAd(){
	    BaiduXAdSDKContext.exit();
	}



}
