/*
 * Fetch callback that calls ErrorLog.report and then passes the returned JSON to
 * NetConfigManager.parseConfig.
 */
package com.zenbedor.base.config;

import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.ui.cache.FetchCallbacks;

class NetConfigCallback implements FetchCallbacks.Callback
{
    final NetConfigManager manager;

    NetConfigCallback(NetConfigManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onResult(String json)
    {

        ErrorLog.report();
        manager.parseConfig(json);
    }


}
