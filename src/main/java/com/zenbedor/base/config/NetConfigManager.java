/*
 * Fetches a JSON map from the server with caching off. When the map has a non-empty "show_ad"
 * value, it sets showAd and posts a change event. showAd stays false until such a response
 * arrives.
 */
package com.zenbedor.base.config;

import android.text.TextUtils;

import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.zenbedor.base.util.JsonUtils;
import com.zenbedor.base.log.UploadUrls;
import com.zenbedor.ui.cache.FetchCallbacks;

import java.util.Map;

public class NetConfigManager {
    private static final String SHOW_AD_CONFIG_URL = "http://json.appconfig.example/config/app.json?";
    private static NetConfigManager instance = null;
    boolean showAd = false;
    
    public static NetConfigManager getInstance(){
        if (instance == null){
            instance = new NetConfigManager();
        }
        return instance;
    }
    
    public boolean isShowAd(){
        return showAd;
    }
    
    /**
     * Cache read and write are both off, so every call goes to the network, and each call creates
     * its own loader.
     */
    public void requestConfig(){
        FetchCallbacks 	loader  = new FetchCallbacks();
        loader.setReadCache(false);
        loader.setWriteCache(false);
        StringBuilder sb = new StringBuilder();
        sb.append(SHOW_AD_CONFIG_URL).append(UploadUrls.getLogParams());
        loader.fetch(sb.toString(), new NetConfigCallback(this));
    }
    
    final void parseConfig(String  json)
    {
        // Only "1" turns ads on, and any other non-empty value such as "0" or "true" turns them
        // off. An empty body, an unparsable map or a missing value leaves showAd unchanged and
        // posts no event.
        if (!TextUtils.isEmpty(json))
        {
            Map<String,String> config = JsonUtils.parseMap(json);
            if (config != null)
            {
                String showAdStr = config.get("show_ad");
                if (!TextUtils.isEmpty(showAdStr)){
                    showAd = showAdStr.equals("1");
                    EventBus.getInstance().asyncNotify(EventType.OBSERVER_NET_CONFIG,  new NetConfigObserver(this));
                }
            }
            
        }
    }


    


}
