/*
 * Builds a share item from the row's EmojiCategory tag and sends it to the share controller for
 * the platform picked by the clicked view's id. Without a MainActivity instance or a tag, nothing
 * happens.
 */
package com.zenbedor.ui.image;

import android.view.View;

import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.share.EmojiShareController;
import com.zenbedor.share.ShareHelper.SharePlatform;

class ShareClickHandler implements View.OnClickListener {

	ShareClickHandler(FunnyPicAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	final FunnyPicAdapter adapter;

	@Override
	public void onClick(View v) {
		MainActivity activity = MainActivity.getInstance();
		if (activity != null) {
			EmojiCategory item = (EmojiCategory) v.getTag();
			if (item != null) {
				EmojiItem emojiItem = new EmojiItem();
				emojiItem.name = item.author;
				emojiItem.url = item.coverUrl;
				// The path is null when the image is not in the disk cache, has no extension, or
				// the copy fails; the share is still sent.
				emojiItem.path = this.adapter.getCachedImagePath(item.coverUrl);

				switch (v.getId()) {
				case R.id.share_wx_tv:
					EmojiShareController.getInstance().shareEmoji(
							activity, SharePlatform.SP_WEIXIN, emojiItem, "jiong");
					break;
				case R.id.share_circle_tv:
					EmojiShareController.getInstance().shareEmoji(
							activity, SharePlatform.SP_CIRCLE, emojiItem, "jiong");
					break;
				case R.id.share_qq_tv:
					EmojiShareController.getInstance().shareEmoji(
							activity, SharePlatform.SP_QQ, emojiItem, "jiong");
					break;
				}
			}
		}
	}
}
