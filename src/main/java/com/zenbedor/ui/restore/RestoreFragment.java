/*
 * Shows the restore screen: share buttons, a local-GIF button and a list of downloaded emoji
 * packs. onCreateView wires the buttons and list to listener objects that point back to this
 * fragment. It fills the adapter once and then attaches a data observer to the event bus, so later
 * pack changes refresh the list. onDestroyView detaches that observer.
 */
package com.zenbedor.ui.restore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbedor.core.download.DownloadManager;
import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.zenbedor.core.observer.data.DataObserver;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RestoreFragment extends BaseFragment {

    public static final String TAG = "RestoreFragment";
    View rootView;
    /**
     * Package-private so the item-click and observer classes can read it; it is null until
     * onCreateView runs.
     */
    EmojiListAdapter emojiAdapter;

    View.OnClickListener clickListener = new RestoreClickListener(this);

    AdapterView.OnItemClickListener itemClickListener = new RestoreItemClickListener(this);

    /**
     * Created with the fragment, but registered with the event bus only between onCreateView and
     * onDestroyView.
     */
    DataObserver observer = new RestoreDataObserver(this);

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.restore_fragment, container, false);
        //分享好友按钮
        rootView.findViewById(R.id.my_rec_wx_tv).setOnClickListener(clickListener);
        rootView.findViewById(R.id.my_rec_wx_circle_tv).setOnClickListener(clickListener);
        rootView.findViewById(R.id.my_rec_qq_tv).setOnClickListener(clickListener);
        rootView.findViewById(R.id.my_rec_more_tv).setOnClickListener(clickListener);
        rootView.findViewById(R.id.my_rec_send_local_gif).setOnClickListener(clickListener);

        //gif list初始化
        ListView emojiList = (ListView) rootView.findViewById(R.id.emoji_list);
        emojiAdapter = new EmojiListAdapter();
        emojiList.setOnItemClickListener(itemClickListener);
        emojiList.setAdapter(emojiAdapter);
        List<String> packs = DownloadManager.getInstance().getDownloadedPacks();
        emojiAdapter.setData(packs);
        // Attached only after the adapter already holds data, so the first display does not wait
        // for a change event.
        EventBus.getInstance().attach(EventType.OBSERVER_LIST, observer);

        return rootView;
    }

    @Override
    public void onShowFragment() {
        super.onShowFragment();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onHideFragment() {
        super.onHideFragment();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        // Pairs with the attach in onCreateView, so the bus stops calling the observer once this
        // view is gone.
        EventBus.getInstance().detach(EventType.OBSERVER_LIST, observer);
        super.onDestroyView();
    }

}
