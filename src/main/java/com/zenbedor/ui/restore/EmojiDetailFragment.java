/*
 * Shows one downloaded pack. The title bar takes the pack's title, the back button closes the
 * fragment, and a CategoryWaterfall fills the grid with the pack's emojis. It takes as a
 * collaborator a ListPreviewPresenter bound to the same root view. The presenter is created and
 * bound before the waterfall that takes it, and both are released in onDestroyView, the waterfall
 * first.
 */
package com.zenbedor.ui.restore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.emojiking.R;
import com.zenbedor.model.group.EmojiGroup;
import com.zenbedor.ui.fragment.SwipeFragment;
import com.zenbedor.ui.preview.ListPreviewPresenter;
import com.zenbedor.ui.waterfall.CategoryWaterfall;
import com.zenbedor.share.EmojiShareController;

/**
 * The emojis of one downloaded pack in a grid, with the preview above it. The grid follows the
 * pack's changes for as long as the view exists.
 */
public class EmojiDetailFragment extends SwipeFragment {

    public static final String TAG = "EmojiDetailFragment";

    View rootView;
    String packKey;
    ListPreviewPresenter presenter;
    CategoryWaterfall waterfall;

    public static final EmojiDetailFragment newInstance(String packKey) {
        EmojiDetailFragment fragment = new EmojiDetailFragment();
        Bundle args = new Bundle(1);
        args.putString("key", packKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The pack key comes from the arguments that newInstance sets.
        packKey = getArguments().getString("key");
        rootView = inflater.inflate(R.layout.emoji_detail_fragment, container, false);

        TextView titleView = (TextView) rootView.findViewById(R.id.headtitle);
        EmojiGroup group = DownloadManager.getInstance().getGroup(packKey);
        // Falls back to the key when the pack is not loaded or has no title.
        if (group != null && !TextUtils.isEmpty(group.title)) {
            titleView.setText(group.title);
        } else {
            titleView.setText(packKey);
        }
        rootView.findViewById(R.id.returnbtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishFragment();
            }
        });

        presenter = new ListPreviewPresenter();
        // Binds the preview to this layout with the restore source and no extra argument.
        presenter.bindView(rootView, EmojiShareController.SOURCE_RESTORE, null);
        waterfall = new CategoryWaterfall(presenter, packKey);
        waterfall.init(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Released in the reverse order of creation, then the root view is dropped before the
        // superclass tears the view down.
        waterfall.release();
        presenter.stop();
        rootView = null;
        super.onDestroyView();
    }
}
