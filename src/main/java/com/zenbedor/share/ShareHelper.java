/*
 * Sends an emoji, text or webpage out of the app, either through Android share intents (optionally
 * aimed at a fixed WeChat or QQ activity) or through the WeChat open SDK. Callers first fill the
 * protected fields (activity, emojiPath, description, title, webpageUrl, thumbPath), set platform
 * and scene, then call one share method. Intent shares that start without throwing call
 * afterShare, which reports the share according to scene. shareEmojiToWeChat sends to the external
 * plugin when PluginConfig enables it, and offers an install when the plugin is missing or
 * outdated.
 */
package com.zenbedor.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.uilib.Toaster;
import com.zenbedor.base.uilib.dialog.AlertDialogBuilder;
import com.zenbedor.base.util.BitmapUtil;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.util.IntentUtil;
import com.zenbedor.base.util.ThumbUtil;
import com.zenbedor.emojiking.App;
import com.zenbedor.emojiking.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;

public class ShareHelper {
    protected static final String DEFAULT_TITLE = "表情豆豆";

    protected static final String PROMO_TEXT = "百万免费搞笑可爱聊天表情，无表情，不聊天 http://www.sharesite.example";

    protected static final String SITE_URL = "http://www.sharesite.example";

    protected static final String CATEGORY_SHARE_URL_PREFIX = "http://share.sharesite.example/category/";

    /**
     * Only used as the platform string in the reports made by afterShare.
     */
    protected SharePlatform platform = SharePlatform.SP_WEIXIN;

    protected ShareScene scene = ShareScene.ST_EMOJI;

    protected Activity activity = null;

    protected EmojiItem emoji = null;

    protected EmojiCategory category = null;

    protected String source = null;

    protected String description = null;

    protected String webpageUrl = null;

    protected String title = null;

    /**
     * The file sent as the image stream, as the plugin's "emoji_path" extra, and as the SDK emoji
     * object together with its thumbnail.
     */
    protected String emojiPath = null;

    /**
     * Read only by shareWebpage, which falls back to the bundled share icon when this file does
     * not exist.
     */
    protected String thumbPath = null;

    protected IWXAPI wxApi = null;

    public enum SharePlatform {
        SP_QQ, SP_WEIXIN, SP_CIRCLE, SP_ALL
    }

    public enum ShareFormat {
        SF_IMG, SF_TEXT
    }

    public enum ShareScene {
        ST_EMOJI, ST_CAT, ST_REC
    }

    /**
     * Creates the SDK handle on first use with the application context and registers the app id
     * once at that point; later calls reuse the same handle.
     */
    public IWXAPI getWxApi() {
        if (null == wxApi) {
            wxApi = WXAPIFactory.createWXAPI(App.getInstance(), "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return wxApi;
    }

    /**
     * ST_EMOJI reports emoji, source and platform and bumps the ShareManager share count. ST_REC
     * reports only the platform. ST_CAT reports nothing.
     */
    protected void afterShare() {
        switch (scene) {
            case ST_EMOJI:
                ShareStats.reportShare(emoji, source, platform.toString());
                ShareManager.getInstance().incrementShareTimes();
                break;
            case ST_REC:
                ShareStats.reportRecDouDou(platform.toString());
                break;
        }
    }

    protected void shareText() {
        shareWithComponent(null, null, ShareFormat.SF_TEXT, null);
    }

    protected void shareImage() {
        shareWithComponent(null, null, ShareFormat.SF_IMG, null);
    }

    /**
     * Sends a webpage card to the WeChat timeline through the SDK; an empty title falls back to
     * DEFAULT_TITLE.
     */
    protected void shareWebpage() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (TextUtils.isEmpty(title)) {
            msg.title = DEFAULT_TITLE;
        } else {
            msg.title = title;
        }
        msg.description = description;
        if (FileUtil.isFileExists(thumbPath)) {
            msg.thumbData = ThumbUtil.fromFile(thumbPath, 32768);
        } else {
            Bitmap icon = BitmapUtil.decodeResource(activity,
                    R.drawable.share_icon);
            msg.thumbData = ThumbUtil.fromBitmap(icon, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with "webpage" followed by the current time in milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        getWxApi().sendReq(req);
    }

    protected void shareToWeChatTimeline() {
        shareWithComponent("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI",
                ShareFormat.SF_IMG, "您没有安装微信");
    }

    protected void shareTextToWeChat() {
        shareWithComponent("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI",
                ShareFormat.SF_TEXT, "您没有安装微信");
    }

    /**
     * With the plugin disabled, the emoji goes through the SDK. With it enabled, the emoji goes to
     * the plugin if the installed version is new enough; otherwise the install dialog is shown and
     * nothing is sent.
     */
    protected void shareEmojiToWeChat() {
        if (PluginConfig.getInstance().isEnabled()) {
            if (PluginConfig.getInstance().isPluginInstalled(activity)) {
                sendToPlugin();
            } else {
                showInstallPluginDialog();
            }
        } else {
            shareEmojiNative();
        }
    }

    /**
     * A null type gives just the current millisecond time; any other type is put in front of that
     * number.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    /**
     * Sends emojiPath as an emoji message to a WeChat chat through the SDK, with a thumbnail made
     * from the same file.
     */
    protected void shareEmojiNative() {
        WXEmojiObject emoji = new WXEmojiObject();
        emoji.emojiPath = emojiPath;
        WXMediaMessage msg = new WXMediaMessage(emoji);
        msg.title = "Emoji Title";
        msg.description = "Emoji Description";
        msg.thumbData = ThumbUtil.fromFile(emojiPath, 32768);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("emoji");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        getWxApi().sendReq(req);
    }

    /**
     * Padding and text size come from integer resources, and the text size is applied in pixels.
     * The dialog cannot be cancelled, so the user must pick one of the two buttons;
     * PluginInstallListener handles both.
     */
    private void showInstallPluginDialog() {
        int paddingLeft = activity.getResources().getInteger(
                R.integer.kuwo_alert_dialog_demo_paddingLeft);
        int paddingTop = activity.getResources().getInteger(
                R.integer.kuwo_alert_dialog_demo_paddingTop);
        int paddingRight = activity.getResources().getInteger(
                R.integer.kuwo_alert_dialog_demo_paddingRight);
        int paddingBottom = activity.getResources().getInteger(
                R.integer.kuwo_alert_dialog_demo_paddingBottom);
        int textSize = activity.getResources()
                .getInteger(R.integer.kuwo_alert_dialog_demo_textSize1);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        TextView messageView = new TextView(activity);
        messageView.setText("下载并安装微信表情发送插件，才能向微信发送动态gif表情，否则只能发送静态表情。");
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        content.addView(messageView);

        DialogInterface.OnClickListener listener = new PluginInstallListener(this);
        new AlertDialogBuilder(activity).setTitle("下载微信表情发送插件").setView(content)
                .setNegativeButton("取消", listener).setPositiveButton("下载", listener)
                .setCancelable(false).show();
    }

    /**
     * Public so PluginInstallListener can call it; any failure from PluginConfig is caught and
     * printed.
     */
    public void openPluginInstall() {
        try {
            PluginConfig.getInstance().promptInstall(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands emojiPath to the plugin through its send action. If no activity resolves the intent,
     * nothing happens and no message is shown. afterShare runs only after startActivity returns
     * normally.
     */
    private void sendToPlugin() {
        Intent intent = new Intent("com.zenbedor.plugin.wechat.intent.ACTION_SEND");
        intent.putExtra("emoji_path", emojiPath);
        if (IntentUtil.isIntentAvailable(activity, intent)) {
            try {
                activity.startActivity(intent);
                afterShare();
            } catch (Exception e) {

            }
        }
    }

    protected void shareTextToQQ() {
        shareWithComponent("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity",
                ShareFormat.SF_TEXT, "您没有安装手机QQ");
    }

    protected void shareImageToQQ() {
        shareWithComponent("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity",
                ShareFormat.SF_IMG, "您没有安装手机QQ");
    }

    protected void shareImageToWeChat() {
        shareWithComponent("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI",
                ShareFormat.SF_IMG, "您没有安装微信");
    }

    /**
     * Returns silently when activity is null. SF_IMG puts a file URI for emojiPath in
     * EXTRA_STREAM; SF_TEXT puts description in EXTRA_TEXT. An unresolvable intent toasts
     * errorMessage. If startActivity throws, the failure is swallowed and afterShare is skipped.
     */
    protected void shareWithComponent(final String packageName, final String activityName,
            final ShareFormat format, final String errorMessage) {
        if (null == activity) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        switch (format) {
            case SF_IMG:
                intent.setType("image/*");
                Uri uri = null;
                try {
                    // A null emojiPath makes the File constructor throw a NullPointerException. It
                    // is caught, uri stays null, and the failure toast below runs.
                    uri = Uri.fromFile(new File(emojiPath));
                } catch (Exception e) {
                }

                if (null == uri) {
                    Toaster.show("文件操作失败");
                    return;
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                break;
            case SF_TEXT:
                intent.setType("text/*");
                intent.putExtra(Intent.EXTRA_TEXT, description);
                break;
        }

        // The component is fixed only when both names are non-empty; otherwise the intent stays
        // implicit and the system picks the receiving app.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityName)) {
            intent.setComponent(new ComponentName(packageName, activityName));
        }

        if (IntentUtil.isIntentAvailable(activity, intent)) {
            try {
                activity.startActivity(intent);
                afterShare();
            } catch (Exception e) {

            }
        } else {
            Toaster.show(errorMessage);
        }
    }

    /**
     * Compares the extension case-insensitively, so "a.GIF" counts as a gif.
     */
    protected boolean isGifFile(String filePath) {
        return FileUtil.getExtension(filePath).equalsIgnoreCase("gif");
    }
}
