/*
 * Shows one album category's emojis in a GifPanel, or random emojis when created without a
 * category, with a back button, a reshuffle button in random mode and an album download button.
 * The button's label follows the download manager: it is set when the view is built and again
 * whenever the observer, attached to the event bus while the view exists, reports a change. A tap
 * on it goes through DownloadClickListener to the confirmation dialog here, whose positive button
 * starts the download.
 */
package com.zenbedor.ui.emojilibrary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.uilib.dialog.AlertDialogBuilder;
import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.zenbedor.core.observer.download.DownloadObserver;
import com.zenbedor.model.group.EmojiGroup;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.share.ShareStats;
import com.zenbedor.ui.cache.EmojiFetcher;
import com.zenbedor.ui.fragment.SwipeFragment;
import com.zenbedor.ui.preview.GifPanel;
import com.zenbedor.share.EmojiShareController;

import java.io.Serializable;

public class EmojiListFragment extends SwipeFragment {
	public final static String TAG = "EmojiListFragment";

	/**
	 * A null category leaves the fragment without arguments, and onCreateView reads that as random
	 * mode.
	 */
	public static final EmojiListFragment newInstance(EmojiCategory cat) {
		EmojiListFragment frag = new EmojiListFragment();
		if (cat != null) {
			Bundle b = new Bundle(1);
			b.putSerializable("catItem", cat);

			frag.setArguments(b);
		}
		return frag;
	}

	View rootView;
	GifPanel emojiPanel;
	TextView downloadButton;
	EmojiCategory category;
	DownloadObserver observer = new EmojiObserver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		Bundle b = getArguments();
		if (b != null) {
			Serializable s = b.getSerializable("catItem");
			if (s != null)
				category = (EmojiCategory) s;
		}

		rootView = inflater.inflate(R.layout.emojilib_fragment, container,
				false);

		TextView titleView = (TextView) rootView.findViewById(R.id.headtitle);
		if (category == null) {

			ShareStats.reportRandomClick();
			titleView.setText("");

			emojiPanel = new GifPanel(EmojiShareController.SOURCE_RAND, EmojiFetcher.FetchType.RAND, null, null);
		} else {
			titleView.setText(category.author);
			emojiPanel = new GifPanel(EmojiShareController.SOURCE_LIB, EmojiFetcher.FetchType.ONE_CAT, category.title,
					category);
		}
		emojiPanel.bindView(rootView);

		rootView.findViewById(R.id.returnbtn).setOnClickListener(
				new ReturnClickListener(this));
		View rand = rootView.findViewById(R.id.rand);

		// The reshuffle button appears only in random mode, where there is no album to download.
		if (category == null) {
			rand.setVisibility(View.VISIBLE);
			rand.setOnClickListener(new RandClickListener(this));
		} else {
			rand.setVisibility(View.GONE);
		}

		downloadButton = (TextView) rootView
				.findViewById(R.id.download_whole_album);
		updateDownloadButton();

		downloadButton.setOnClickListener(new DownloadClickListener(this));
		// register with the event bus.
		EventBus.getInstance().attach(EventType.OBSERVER_MYEMOJI, observer);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Detaching pairs with the attach in onCreateView, so the observer stops updating
		// downloadButton once its view is torn down.
		EventBus.getInstance().detach(EventType.OBSERVER_MYEMOJI, observer);
	}

	/**
	 * Updates the download album button to indicate whether the album is
	 * being downloaded or already downloaded.
	 */
	void updateDownloadButton() {
		if (category == null) {
			downloadButton.setVisibility(View.INVISIBLE);
			return;
		}
		EmojiGroup group = DownloadManager.getInstance().findDownloading(
				category.title);
		// The default label is set first and then replaced if a download is running or if the
		// manager already holds a group with this title; a running download takes precedence over
		// a finished one.
		downloadButton.setText("下载表情包");
		if (group != null) {
			downloadButton.setText("正在下载");
		} else if (DownloadManager.getInstance()
				.getGroup(category.title) != null) {
			downloadButton.setText("下载完成");
		}
	}

	/**
	 * Displays a confirmation dialog for downloading an album.
	 */
	void showDownloadConfirm(final EmojiCategory category) {
		StringBuilder sb = new StringBuilder();
		sb.append("确定要下载表情包\"").append(category.author).append("\"").append("?(大小为");
		// Size text: length is divided by 1024 into k, and above 1024 k it is shown in M, both
		// rounded to two decimals. For example, 3145728 gives k = 3072, so 3072 / 1024 = 3.0 and
		// the text reads 3.0M. 1536 gives 1.5K, and exactly 1048576 stays at 1024.0K.
		double k = category.length * 1.0 / 1024;
		if (k > 1024) {
			sb.append(Math.round(k / 1024 * 100) / 100.0).append("M)");
		} else {
			sb.append(Math.round(k * 100) / 100.0).append("K)");
		}

		new AlertDialogBuilder(MainActivity.getInstance())
				.setTitle(MainActivity.getInstance().getString(R.string.app_name)).setMessage(sb.toString())
				.setPositiveButton("确定", new DownloadConfirmListener(this, category))
				.setNegativeButton("取消", null).show();
	}

	@Override
	public void onDestroy() {
		if (emojiPanel != null)
			emojiPanel.stop();
		super.onDestroy();
	}
}
