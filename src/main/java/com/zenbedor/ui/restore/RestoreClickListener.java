/*
 * Handles taps on the restore screen's share and local-GIF buttons, picking the action by the
 * clicked view's id. Each of the four share buttons first reports a stat with its platform label.
 * It then asks the shared EmojiShareController to share a recommendation through that platform,
 * tagged with the restore source. The local-GIF button reports its own stat and opens the system
 * content picker for images.
 */
package com.zenbedor.ui.restore;

import android.content.Intent;
import android.view.View;

import com.zenbedor.base.model.ServerUrls;
import com.zenbedor.emojiking.R;
import com.zenbedor.share.EmojiShareController;
import com.zenbedor.share.ShareStats;
import com.zenbedor.share.ShareHelper.SharePlatform;

/**
 * Keeps the fragment rather than its activity, so getActivity() is read at click time and reflects
 * the fragment's current attachment.
 */
class RestoreClickListener implements View.OnClickListener {

    final RestoreFragment fragment;

    RestoreClickListener(RestoreFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_rec_wx_tv:
                ShareStats.reportMineRec("weixin");
                EmojiShareController.getInstance().shareRecommend(fragment.getActivity(), SharePlatform.SP_WEIXIN, EmojiShareController.SOURCE_RESTORE);
                break;
            case R.id.my_rec_wx_circle_tv:
                ShareStats.reportMineRec("circle");
                EmojiShareController.getInstance().shareRecommend(fragment.getActivity(), SharePlatform.SP_CIRCLE, EmojiShareController.SOURCE_RESTORE);
                break;
            case R.id.my_rec_qq_tv:
                ShareStats.reportMineRec("qq");
                EmojiShareController.getInstance().shareRecommend(fragment.getActivity(), SharePlatform.SP_QQ, EmojiShareController.SOURCE_RESTORE);
                break;
            case R.id.my_rec_more_tv:
                ShareStats.reportMineRec("more");
                EmojiShareController.getInstance().shareRecommend(fragment.getActivity(), SharePlatform.SP_ALL, EmojiShareController.SOURCE_RESTORE);
                break;
            case R.id.my_rec_send_local_gif:
                ShareStats.reportLocalGifSend();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra("crop", true);
                intent.putExtra("return-data", true);
                // Starting from the fragment, not its activity, sends the result to the fragment;
                // ServerUrls.version is the request code, so the result handler has to match on
                // the same value.
                fragment.startActivityForResult(intent, ServerUrls.version);
                break;
            // Views with any other id do nothing.
            default:
                break;
        }

    }
}
