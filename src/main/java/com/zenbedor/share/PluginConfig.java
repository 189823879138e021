/*
 * Holds the settings for an external emoji-sending plugin app: whether it is used, its package,
 * the lowest accepted version code and a download URL. getInstance loads these once from the
 * "appconfig" preferences, and saveConfig writes back only values that changed. isPluginInstalled
 * and promptInstall compare the package's installed version code with the required one.
 * promptInstall opens the download URL in a viewer when the plugin is missing or too old.
 */
package com.zenbedor.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.zenbedor.base.config.PrefsUtil;

public class PluginConfig {

    public static final String PLUGIN_PACKAGE = "com.zenbedor.plugin.wechat";

    public static final int PLUGIN_VERSION_DEFAULT = 1;

    public static final String PLUGIN_URL_DEFAULT = "https://down.sharesite.example/emojiplugin/emoji_v1.apk";

    public static final boolean USE_PLUGIN_DEFAULT = false;

    public static PluginConfig instance;

    private boolean enabled;

    private String pluginPackage;

    private int pluginVersion;

    private String pluginUrl;

    public static PluginConfig getInstance() {
        if (instance == null) {
            instance = new PluginConfig();
            instance.loadConfig();
        }
        return instance;
    }

    /**
     * Each value falls back to its matching constant when the preference is absent.
     */
    public void loadConfig() {
        enabled = PrefsUtil.getBoolean("appconfig", "use_plugin", USE_PLUGIN_DEFAULT);
        pluginPackage = PrefsUtil.getString("appconfig", "plugin_pkg", PLUGIN_PACKAGE);
        pluginVersion = PrefsUtil.getInt("appconfig", "plugin_ver", PLUGIN_VERSION_DEFAULT);
        pluginUrl = PrefsUtil.getString("appconfig", "plugin_url", PLUGIN_URL_DEFAULT);
    }

    /**
     * The whole update is dropped if the package or URL is empty or the version is not positive.
     * Otherwise each field is stored only when it differs from the in-memory value, so unchanged
     * values cause no preference writes.
     */
    public void saveConfig(boolean enabled, String pluginPackage, int pluginVersion, String pluginUrl) {

        if (TextUtils.isEmpty(pluginPackage) || pluginVersion <= 0 || TextUtils.isEmpty(pluginUrl)) {
            return;
        }

        if (this.enabled != enabled) {
            this.enabled = enabled;
            PrefsUtil.setBoolean("appconfig", "use_plugin", this.enabled, false);
        }

        if (!TextUtils.equals(pluginPackage, this.pluginPackage)) {
            this.pluginPackage = pluginPackage;
            PrefsUtil.setString("appconfig", "plugin_pkg", this.pluginPackage, false);
        }

        if (pluginVersion != this.pluginVersion) {
            this.pluginVersion = pluginVersion;
            PrefsUtil.setInt("appconfig", "plugin_ver", this.pluginVersion, false);
        }

        if (!TextUtils.equals(pluginUrl, this.pluginUrl)) {
            this.pluginUrl = pluginUrl;
            PrefsUtil.setString("appconfig", "plugin_url", this.pluginUrl, false);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A missing package yields -1, so with the default required version 1 it counts as not
     * installed. An installed version 3 against a required 2 counts as installed.
     */
    public boolean isPluginInstalled(Activity activity) {
        return getVersionCode(activity, pluginPackage) >= pluginVersion;
    }

    public void promptInstall(Activity activity) {
        if (getVersionCode(activity, pluginPackage) < pluginVersion) {
            openUrl(activity, pluginUrl);
        }
    }

    /**
     * Failures, such as no activity being able to handle the URL, are caught and only printed.
     */
    public void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri contentUrl = Uri.parse(url);
            intent.setData(contentUrl);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when the package manager is null, the package is not found or no package info
     * comes back.
     */
    private int getVersionCode(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        int versionCode = -1;
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return versionCode;
    }
}
