package com.zenbedor.ui.waterfall;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;

import com.zenbedor.base.util.PackInfo;
import com.zenbedor.base.uilib.Toaster;
import com.zenbedor.emojiking.App;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.cache.CardParser;
import com.zenbedor.ui.cache.FetchCallbacks;
import com.zenbedor.ui.cache.model.FeedPage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import me.maxwin.view.XListView;

public class LocalVideoWaterfall implements XListView.IXListViewListener {
	XListView listView;
	SmartVideoAdapter adapter;

	boolean visible;

	AppConfigGuard config;
	int configIndex;
	boolean paused=false;

	public void setPaused(boolean value) {
		paused = value;
	}

	public void setConfig(AppConfigGuard guard, int index) {
		config = guard;
		configIndex = index;
	}

	public void onRefresh() {
		loadVideos();
	}

	public void init(View view) {
		listView = (XListView) view.findViewById(R.id.waterfall_list);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		LocalVideoClickListener clickListener = new LocalVideoClickListener(this);
		listView.setOnItemClickListener(clickListener);
		listView.setXListViewListener(this);
		adapter = new SmartVideoAdapter(view.getContext());
		listView.setAdapter(adapter);
	}

	public void release() {
		listView = null;
		adapter = null;
	}

	@Override
	public void onFirstLayout() {
		loadVideos();
	}

	public void onResume() {
		visible = true;
		adapter.notifyDataSetChanged();
	}

	public void onPause() {
		visible = false;
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh(boolean readCache) {
	}

	private String readAssetJson() {
		StringBuilder buf = new StringBuilder(1024);
		try {
			AssetManager am = App.getInstance().getAssets();
			// The asset is read line by line with the breaks dropped, so the JSON must not rely on
			// newlines; on error whatever was read so far is returned. The streams are closed
			// after a full read.
			InputStream is = am.open("smart_video.json");
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(reader);
			String line = "";
			while ((line = br.readLine()) != null) {
				buf.append(line);
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buf.toString();
	}

	private void loadVideos() {
		String origJson = readAssetJson();

		if (TextUtils.isEmpty(origJson)) {
			return;
		}

		FeedPage page = CardParser.parseCards(origJson);
		if (!page.items.isEmpty()) {
			// rotate the list by a day-based offset so the first videos change daily
			int days = (int) new PackInfo()
					.diff(new PackInfo("2016-03-03"), 86400);
			days = Math.abs(days);
			// Moves five places per day, wrapping at the list size. Example: 12 items on day 7
			// gives shift = 35 % 12 = 11.
			int shift = (days * 5) % page.items.size();
			// With shift = 11 of 12, reorder is 0 and the list keeps its order; shift = 0 puts only the
			// last item first.
			int reorder = page.items.size() - shift - 1;
			// The tail from reorder is shown first, then the head is appended, so every item
			// appears exactly once.
			adapter.setItems(page.items.subList(reorder, page.items.size()));
			adapter.append(page.items.subList(0, reorder));
			adapter.notifyDataSetChanged();
		} else {
			Toaster.show(FetchCallbacks.ERROR_TEXT);
		}
	}

	PackInfo refreshTimeUtil;
}
