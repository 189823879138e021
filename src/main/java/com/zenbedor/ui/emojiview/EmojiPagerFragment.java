/*
 * Shows a list of emojis full screen in a swipeable pager, one page per emoji. setEmojis fills the
 * list and picks the start item, and onCreateView then builds the pager over that same list and
 * jumps to the item, so setEmojis belongs before the view is created. Each page draws its emoji
 * from the local file, or shows loading text and asks ImageLoader for it; the loader's callback
 * records the downloaded path on the emoji and draws it. The buttons share one EmojiClickListener
 * that reads the pager's current item, and tapping a page's image closes the fragment.
 */
package com.zenbedor.ui.emojiview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedor.base.image.ImageLoader;
import com.zenbedor.base.model.EmojiItem;
import com.zenbedor.base.util.BitmapUtil;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.fragment.SwipeFragment;
import com.zenbedor.ui.gif.GifView;

import java.util.ArrayList;
import java.util.List;

public class EmojiPagerFragment extends SwipeFragment {
    ViewPager viewPager;

    public static final String TAG = "ViewPagerFragment";

    public static final EmojiPagerFragment newInstance() {
        return new EmojiPagerFragment();
    }

    /**
     * Shared by reference with the adapter, and read through the fragment by EmojiClickListener,
     * so it must stay consistent with the pager.
     */
    List<EmojiItem> emojis = new ArrayList<EmojiItem>();

    /**
     * -1 means no start item was chosen, and the pager is then left on its first page.
     */
    int currentPosition = -1;

    /**
     * Items with a non-null payload (feed ads) are dropped. The position is lowered once for each dropped item
     * before it, so it still names the same item. For [A, X(ad), B, C] and position 2 (B), the
     * result is [A, B, C] and 1. If the chosen item is itself dropped, the position lands on the
     * next kept item.
     */
    public void setEmojis(List<EmojiItem> emojis, int position) {
        // Cleared in place rather than replaced, because the adapter holds this same list object.
        this.emojis.clear();
        int selected = position;
        for (int i = 0; i < emojis.size(); i++) {
            EmojiItem emojiItem = emojis.get(i);
            if (emojiItem.payload == null) {
                this.emojis.add(emojiItem);
            } else {
                // Compared with the caller's original position, not the lowered one, so each
                // dropped item before the chosen one counts exactly once.
                if (i < selected) {
                    position--;
                }
            }
        }
        currentPosition = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.emojiview_activity, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.gif_view_pager);

        PagerAdapter adapter = new EmojiPagerAdapter(emojis);
        viewPager.setAdapter(adapter);
        // The start item can only be applied here, after the adapter is attached.
        if (currentPosition != -1) {
            viewPager.setCurrentItem(currentPosition);
        }

        v.findViewById(R.id.save_to_piclib_btn).setOnClickListener(clickListener);
        v.findViewById(R.id.qq_share).setOnClickListener(clickListener);
        v.findViewById(R.id.weixin_share).setOnClickListener(clickListener);
        v.findViewById(R.id.more_share).setOnClickListener(clickListener);
        v.findViewById(R.id.collect_btn).setOnClickListener(clickListener);
        v.findViewById(R.id.add_text_btn).setOnClickListener(clickListener);

        return v;

    }

    /**
     * Built when the fragment is constructed, before onCreateView attaches it to the buttons.
     */
    public View.OnClickListener clickListener = new EmojiClickListener(this);

    @Override
    public void onFragmentShown() {
        setSwipeBackEnable(false);
    }

    class EmojiPagerAdapter extends PagerAdapter {

        final private String downloadFailedText = "下载失败";
        final private String loadingText = "努力加载中...";

        // Owning fragment, reached by the page click listener
        final EmojiPagerFragment fragment = EmojiPagerFragment.this;

        List<EmojiItem> emojis;

        public EmojiPagerAdapter(List<EmojiItem> emojis) {
            this.emojis = emojis;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        /**
         * Carries a page's views to the download result. destroyItem clears gifView, so a result
         * that arrives after the page is gone draws nothing.
         */
        class PageLoadCallback implements ImageLoader.ImageLoadCallback {
            public EmojiItem emoji;
            public GifView gifView;
            public TextView stateText;

            @Override
            public void onResult(boolean success, String picUrl, String filePath, Object obj, Bitmap bitmap) {
                if (success && gifView != null) {
                    // Records the downloaded path on the emoji itself, so later pages for it and
                    // the button actions find the file.
                    emoji.path = filePath;
                    if (emoji.isGif()) {
                        gifView.setGifImage(emoji.path);
                        gifView.play();
                    } else {
                        // Non-GIF images are decoded into a bitmap; a failed decode leaves the
                        // view empty but still hides the status text.
                        Bitmap bm = BitmapUtil.decodeFile(emoji.path, false);
                        if (bm != null) {
                            gifView.setOtherImage(bm);
                        }
                    }
                    setTextOrHide(stateText, false, null);
                } else {
                    // Also reached for a late failure after the page was destroyed, which then
                    // only touches that page's detached status text.
                    setTextOrHide(stateText, true, downloadFailedText);
                }
            }
        };

        public View createPage(ViewGroup container, int position) {
            View view = View.inflate(getActivity(), R.layout.emojiview_one_page, null);
            GifView gifView = (GifView) view.findViewById(R.id.gif_view);
            // Each page gets its own PageClickListener, which closes the fragment on a tap.
            gifView.setOnClickListener(new PageClickListener(this));

            PageLoadCallback loadCallback = new PageLoadCallback();
            loadCallback.gifView = gifView;
            loadCallback.stateText = (TextView) view.findViewById(R.id.download_pic_state);

            // A position beyond the list yields a page with no image, only the index text.
            if (gifView != null && position < emojis.size()) {
                EmojiItem emoji = emojis.get(position);
                loadCallback.emoji = emoji;
                TextView emojiNameTV = (TextView) view.findViewById(R.id.emoji_name);
                if (emojiNameTV != null) {
                    emojiNameTV.setText(emoji.name);
                }
                // A known path whose file exists is drawn at once; otherwise the loading text
                // stays until the callback replaces or hides it.
                if (emoji.path != null && FileUtil.isFileExists(emoji.path)) {
                    if (emoji.isGif()) {
                        gifView.setGifImage(emoji.path);
                        gifView.play();
                    } else {
                        Bitmap bm = BitmapUtil.decodeFile(emoji.path, false);
                        if (bm != null) {
                            gifView.setOtherImage(bm);
                        }
                    }
                } else {
                    setTextOrHide(loadCallback.stateText, true, loadingText);
                    ImageLoader.request(emoji.url, loadCallback, gifView, false, null);
                }
            }

            TextView indexTV = (TextView) view.findViewById(R.id.image_index);
            if (indexTV != null) {
                StringBuilder builder = new StringBuilder();
                // One-based, so position 0 of 5 items shows 1/5.
                builder.append(position + 1).append("/").append(emojis.size());
                indexTV.setText(builder.toString());
            }

            // The tag lets destroyItem find this page's callback.
            view.setTag(loadCallback);
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Guards the cast of the tag and the view lookups, so the view is removed from the
            // container even if they throw.
            try {
                View view = (View) object;
                GifView gifView = (GifView) view.findViewById(R.id.gif_view);
                if (gifView != null) {
                    gifView.stopPlay();
                }
                PageLoadCallback loadCallback = (PageLoadCallback) view.getTag();
                loadCallback.gifView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the key.
            return view == obj;
        }

    }

    /**
     * Text is set only when the view is shown and the text is non-null, so hiding keeps the old
     * text and a null text shows whatever was there.
     */
    public static void setTextOrHide(TextView tv, boolean visible, String text) {
        if (tv != null) {
            tv.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (text != null && visible) {
                tv.setText(text);
            }
        }
    }

}
