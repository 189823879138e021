/*
 * Routes taps on the fragment's two app-open buttons to YanTextFragment.launchApp, each with a
 * fixed package, launcher activity and not-installed tip; taps from any other view id do nothing.
 */
package com.zenbedor.ui.yantext;

import android.view.View;

import com.zenbedor.emojiking.R;

class AppOpenClickListener implements View.OnClickListener {
    final YanTextFragment owner;
    AppOpenClickListener(YanTextFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so one instance can serve both buttons.
        switch(view.getId()){
            case R.id.weixin_open:
                owner.launchApp("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "您没有安装微信");
                break;
            case R.id.qq_open:
                owner.launchApp("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity", "您没有安装手机QQ");
                break;
        }
    }
}
