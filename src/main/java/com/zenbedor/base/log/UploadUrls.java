/*
 * Builds the log upload address and its query parameters from app and screen info.
 */
package com.zenbedor.base.log;

import com.zenbedor.base.util.AppInfo;
import com.zenbedor.base.util.ScreenInfo;

public class UploadUrls {
    private static String cachedLogUrl = null;
    private static String cachedLogParams = null;

    public static String getLogUrl() {
        // Built once on the first call and then cached, so later changes to the version, uid or
        // user id are not reflected.
        if (cachedLogUrl == null) {
            cachedLogUrl = String.format("http://log.stickerapp.example/uplog?ver=%s&uid=%s&sid=%s",
                    AppInfo.versionName,
                    ScreenInfo.uid,
                    AppInfo.userId
            );
        }
        return cachedLogUrl;
    }

    public static String getLogParams() {
        // Cached once in the same way; plat and app are fixed values, and the rest are read from
        // AppInfo and ScreenInfo on the first call.
        if (cachedLogParams == null) {
            StringBuilder buf = new StringBuilder();
            buf.append("plat=ar")
                    .append("&ver=")
                    .append(AppInfo.versionName)
                    .append("&uid=")
                    .append(ScreenInfo.uid)
                    .append("&sid=")
                    .append(AppInfo.userId)
                    .append("&channel=")
                    .append(AppInfo.channel)
                    .append("&app=emoji");
            cachedLogParams = buf.toString();
        }
        return cachedLogParams;
    }
}
