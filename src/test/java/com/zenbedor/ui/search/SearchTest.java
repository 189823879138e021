package com.zenbedor.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.zenbedor.TestSupport;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.fragment.FragmentControl;

import me.maxwin.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {
	@Test
	public void hotWordSearches() throws Exception {
		final MainActivity activity = TestSupport.launch(null);
		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.main_tabs);
		tabs.getChildAt(1).performClick();
		TestSupport.settle(200);
		ViewGroup words = (ViewGroup) activity.findViewById(R.id.search_hot_words_tv);
		System.out.println("words " + words.getChildCount());
		words.getChildAt(0).performClick();
		TestSupport.settle(200);
		System.out.println("top " + FragmentControl.getInstance().getTopFragment());
		final View top = FragmentControl.getInstance().getTopFragment().getView();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter a = ((XListView) top.findViewById(R.id.waterfall_list)).getAdapter();
				return a != null && a.getCount() > 2;
			}
		});
		XListView list = (XListView) top.findViewById(R.id.waterfall_list);
		System.out.println("count " + list.getAdapter().getCount() + " hist " + top.findViewById(R.id.search_history).getVisibility());
	}
}
