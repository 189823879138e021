/*
 * Handles the action buttons under the emoji pager. On each click it takes the emoji at the
 * pager's current item from the owning fragment's list. Once that emoji's file is on disk, it
 * collects or uncollects the emoji, shares it to a platform, saves it to the gallery or opens the
 * add-text screen. The fragment must have created its pager before any click arrives, because the
 * pager is read on every click.
 */
package com.zenbedor.ui.emojiview;

import android.view.View;
import android.widget.TextView;

import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.uilib.Toaster;
import com.zenbedor.share.EmojiShareController;
import com.zenbedor.share.ShareHelper;
import com.zenbedor.share.ShareStats;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.addtextpro.AddTextProFragment;
import com.zenbedor.ui.fragment.FragmentControl;

class EmojiClickListener implements View.OnClickListener {

    EmojiPagerFragment fragment;

    EmojiClickListener(EmojiPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int position = fragment.viewPager.getCurrentItem();
        // The pager index can fall outside the list if the list changed after the pager was set
        // up, and such a click is ignored.
        if (position < 0 || position >= fragment.emojis.size()) {
            return;
        }
        EmojiItem emoji = fragment.emojis.get(position);
        // Every action needs the local file; while the file is missing, only a waiting toast is
        // shown.
        if (FileUtil.isFileExists(emoji.path)) {
            switch (v.getId()) {
                case R.id.collect_btn:
                    TextView collectButton = (TextView) v;
                    // Toggles the collected state. The button label and toast change only when the
                    // delete or save reports success, so a failed call leaves the label matching
                    // the stored state.
                    if (DownloadManager.getInstance().isCollected(emoji)) {
                        if(DownloadManager.getInstance().deleteItem(DownloadManager.ID_RESTORE, emoji)){
                            collectButton.setText("收藏");
                            Toaster.show("表情取消收藏");
                        }
                    } else {
                        // saveEmoji signals success with a non-null result, and the collect stat
                        // is reported only then.
                        if (DownloadManager.getInstance().saveEmoji(emoji, EmojiShareController.SOURCE_FULL_SCREEN) != null) {
                            collectButton.setText("取消收藏");
                            Toaster.show("表情已收藏\r\n图片已保存(手机相册->表情豆豆)");
                            ShareStats.reportCollect(EmojiShareController.SOURCE_FULL_SCREEN);
                        }
                    }
                    break;
                case R.id.weixin_share:
                    // SOURCE_FULL_SCREEN tags the source for sharing and for the stats reports.
                    EmojiShareController.getInstance().shareEmoji(fragment.getActivity(), ShareHelper.SharePlatform.SP_WEIXIN, emoji, EmojiShareController.SOURCE_FULL_SCREEN);
                    break;
                case R.id.qq_share:
                    EmojiShareController.getInstance().shareEmoji(fragment.getActivity(), ShareHelper.SharePlatform.SP_QQ, emoji, EmojiShareController.SOURCE_FULL_SCREEN);
                    break;
                case R.id.more_share:
                    EmojiShareController.getInstance().shareEmoji(fragment.getActivity(), ShareHelper.SharePlatform.SP_ALL, emoji, EmojiShareController.SOURCE_FULL_SCREEN);
                    break;
                case R.id.save_to_piclib_btn:
                    // Saves a copy of the item under its own path; the toast and the save stat
                    // follow without checking the result of save.
                    EmojiItem emojiCopy = emoji.copy();

                    DownloadManager.getInstance().save(DownloadManager.ID_RESTORE, emojiCopy, emojiCopy.path);
                    Toaster.show("图片已保存(手机相册>表情豆豆)");
                    ShareStats.reportSave(EmojiShareController.SOURCE_FULL_SCREEN);
                    break;
                case R.id.add_text_btn:
                    // Reports whether the emoji is a GIF before opening the text editor for it.
                    ShareStats.reportAddTextBtnClick(emoji.isGif());
                    FragmentControl.getInstance().showFragment(AddTextProFragment.newInstance(emoji), "AddTextProFragment");
                    break;
                default:
                    break;
            }
        } else {
            Toaster.show("等等，图片还没下载完");
        }
    }
}
