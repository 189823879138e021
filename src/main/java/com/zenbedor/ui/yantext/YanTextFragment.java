/*
 * Shows the emoji text screen. onCreateView reads a bundled JSON asset, parses it into categories
 * and hands the same list to a category adapter and an item adapter. Picking a category reaches
 * onCategorySelected, which points the item adapter at that index and redraws it. Two buttons open
 * external apps through launchApp. A switch mirrors the float-notification setting and is kept in
 * sync by an observer that is attached only between onResume and onPause.
 */
package com.zenbedor.ui.yantext;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenbedor.base.uilib.Toaster;
import com.zenbedor.base.util.IntentUtil;
import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.zenbedor.core.observers.base.FloatObserverBase;
import com.zenbedor.emojiking.App;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.setting.KuwoSwitch;
import com.zenbedor.ui.setting.NotificationFloatConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class YanTextFragment extends Fragment implements CatSelectListener{
    public static final String TAG = "YanTextFragment";
    View rootView;

    public static final int GRID_SPAN = 4;
    public ArrayList<EmojiCategory> categories;
    CatListAdapter catAdapter;
    EmojiGridAdapter emojiAdapter;

    public YanTextFragment()
    {

    }

    /**
     * Starts the package's launcher activity in a new task. Without a MainActivity instance or a
     * matching activity, alertTip is toasted instead. Start failures are ignored.
     */
    final void launchApp(String packageName, String activityName, String alertTip){
        // The intent names the launcher activity explicitly, and FLAG_ACTIVITY_NEW_TASK lets it
        // start as a task separate from this app.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        ComponentName component = new ComponentName(packageName, activityName);
        intent.setComponent(component);

        Activity activity = MainActivity.getInstance();
        if (activity != null && IntentUtil.isIntentAvailable(activity, intent)) {
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            Toaster.show(alertTip);
        }
    }

    public View.OnClickListener clickListener = new AppOpenClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Parsing runs on every view creation, so a recreated view rereads the asset.
        categories = EmojiCategory.parseCategories(loadCategoryJson());

        catAdapter = new CatListAdapter(categories);
        catAdapter.setOnCatSelectedListener(this);
        // Both adapters share one list, and EmojiGridAdapter's selectedIndex starts at 0 to match
        // the category list's initial highlight.
        emojiAdapter = new EmojiGridAdapter(categories);

        rootView = inflater.inflate(R.layout.yan_text_fragment, container, false);

        ListView catListView = (ListView) rootView.findViewById(R.id.cat_view_list);
        catListView.setAdapter(catAdapter);
        catAdapter.notifyDataSetChanged();

        ListView listView = (ListView) rootView.findViewById(R.id.one_cat_list);
        listView.setAdapter(emojiAdapter);
        emojiAdapter.notifyDataSetChanged();

        rootView.findViewById(R.id.weixin_open).setOnClickListener(clickListener);
        rootView.findViewById(R.id.qq_open).setOnClickListener(clickListener);

        notificationSwitch = (KuwoSwitch)rootView.findViewById(R.id.notification_float_switch);

        // The switch is synced from config before its listener is installed, so
        // NotificationSwitchListener does not receive this first setChecked.
        refreshSwitch();

        notificationSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this));

        return rootView;
    }

    KuwoSwitch notificationSwitch;

    /**
     * Copies the current setting into the switch, and does nothing before onCreateView has found
     * the switch.
     */
    final void refreshSwitch(){
        if(notificationSwitch != null) {
            boolean isFloatNotifyEnabled = NotificationFloatConfig.getInstance().isFloatEnabled();
            notificationSwitch.setChecked(isFloatNotifyEnabled);
        }
    }

    private FloatObserverBase observer = new NotificationObserver(this);


    private String loadCategoryJson(){
        // Lines are joined without line breaks. On any read error, whatever was read so far is
        // returned, possibly nothing, and that parses to an empty list.
        StringBuilder sb = new StringBuilder(1024);
        try {
            InputStreamReader isr = new InputStreamReader(App.getInstance().getAssets().open("yan_text_cat.json"));
            BufferedReader reader = new BufferedReader(isr);
            String line;

            while((line = reader.readLine()) != null){
                sb.append(line);
            }
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    @Override
    public void onCategorySelected(int index) {
        // Only the item grid changes here, because the category list already redrew itself in
        // CatClickListener.
        emojiAdapter.setSelectedIndex(index);
        emojiAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Page-time tracking starts here and ends in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
        // The observer is attached here and detached in onPause, so the switch refreshes from
        // config changes only while the fragment is resumed.
        EventBus.getInstance().attach(EventType.OBSERVER_NOTIFICATION_FLOAT, observer);
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        EventBus.getInstance().detach(EventType.OBSERVER_NOTIFICATION_FLOAT, observer);
    }
}
