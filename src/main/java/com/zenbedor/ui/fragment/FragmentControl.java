/*
 * Keeps a stack of tag and fragment pairs in step with the activity's fragment back stack: each
 * added page gets one back-stack entry named by its tag and one stack entry, and closing or
 * navigating pops both. An empty stack means the main screen is on top. Its presenter is
 * deactivated when a page covers it and activated again when popFragment returns to it. Pages'
 * show and hide callbacks depend on getTopFragment, so the stack is updated before transactions
 * commit, and the page below is paused and resumed by hand.
 */
package com.zenbedor.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;

import com.zenbedor.base.log.Logger;
import com.zenbedor.base.util.ErrorLog;
import com.zenbedor.base.util.FragmentTrace;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;

import java.util.Stack;

public class FragmentControl {
	static final String TAG = "FragmentControl";
    public static final String MAIN_FRAGMENT_TAG = "MainFragment";
	private static FragmentControl INSTANCE = new FragmentControl();
	/**
	 * Index 0 is the oldest page, matching back-stack index 0, so popToFragment and
	 * closeFragmentInclude use a back-stack index as a stack index too.
	 */
	Stack<Pair<String, Fragment>> fragmentStack = new Stack<Pair<String, Fragment>>();
	private Bitmap loadingBitmap = null;
	
	enum FragmentType {
		Type_Sub_Flag,	 // 子按钮
		Type_Main_Flag,  //主按钮
		Type_Content_Flag, //内容展示
	}
	
	public static FragmentControl getInstance() {
		ErrorLog.check();
		return INSTANCE;
	}

	// 初始化FragemntControl
    public void init() {
    	Logger.debug(TAG, "init");
    	fragmentStack.clear();
	}

	public void release() {
		Logger.debug(TAG, "realese");
		
    	fragmentStack.clear();
	}
    
    boolean addFragment(Fragment fragment, String tag, FragmentType type, int animationId) {
        ErrorLog.assertTrue(fragment instanceof SwipeFragment, "FragmentControl 没有继承basefragment");
        
    	FragmentManager fragmentManager = MainActivity.getInstance().getSupportFragmentManager();
        
        // Tags must be unique in the stack: a duplicate is rejected before any transaction starts,
        // leaving both stacks untouched.
        if (findFragment(tag) != null) {
        	Logger.error(TAG, "Fragment:" + fragment.getClass().getName()
        					+ " Tag:" + tag + " has exist!");
        	return false;
        } 
        
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (animationId != 0) {
        	fragmentTransaction.setCustomAnimations(animationId, 0);
        }
        fragmentTransaction.add(R.id.main_frame, fragment, tag);
        // Runs before the push, so index size - 2 is the page under the current top. With [A, B,
        // C] on the stack, adding D hides B while C stays visible beneath D. With fewer than two
        // pages, nothing is hidden.
        if (this.fragmentStack.size() > 1) {
        	// 隐藏上一个fragment
        	fragmentTransaction.hide(this.fragmentStack.get(this.fragmentStack.size() - 2).second);
        }

        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        
        // The entry name is the tag, which popToFragment and closeFragmentInclude later match
        // against.
        fragmentTransaction.addToBackStack(tag);
        
        // Pushed before the commit takes effect, so when the new page resumes, getTopFragment
        // already returns it and its shown callback fires.
        pushFragment(fragment, tag);
        
        fragmentTransaction.commit();
        return true;
    }
    
    public boolean showMainFragment(Fragment fragment, String tag, int animationId) {
    	// Any Throwable thrown while adding is logged and turned into false.
    	try {
    		return addFragment(fragment, tag, 
    				FragmentType.Type_Main_Flag, animationId);
    	} catch(Throwable t) {
    		Logger.error(TAG, "show main fragement error");
    		return false;
    	}
    }
    
    public boolean showFragment(Fragment fragment, String tag) {
    	try {
    		return addFragment(fragment, tag, 
    				FragmentType.Type_Main_Flag, 0);
    	} catch(Throwable t) {
    		Logger.error(TAG, "show main fragement error");
    		return false;
    	}
    }

    	void pushFragment(Fragment fragment, String tag) {
    		// Checked before the push, so it describes the page being covered: the main screen's
    		// presenter is deactivated, otherwise the current top page is paused by hand, which
    		// fires its hidden callback.
    		if (isMainFragmentTop()) {
    			MainActivity.getInstance().getPresenter().deactivate();
    		} else {
    			// 把最顶层的暂停掉
    			Fragment top = getTopFragment();
                if (top != null ) top.onPause();
    		}
    		
    		Pair<String, Fragment> entry = new Pair<String, Fragment> (tag, fragment);

    		fragmentStack.push(entry);

    		FragmentTrace.currentFragment = fragment.getClass().getName();
    		FragmentTrace.switchTime = System.currentTimeMillis();
    		Logger.debug(TAG, "show fragment:" + fragment.getClass().getName());
    	}
    
    /**
     * Linear search from the oldest page; returns the first pair whose tag equals the argument, or
     * null.
     */
    public Fragment findFragment(String tag) {
    	for (int i = 0; i < fragmentStack.size(); i++) {
    		Pair<String, Fragment> pair = fragmentStack.get(i);
    		if (pair.first.equals(tag)) {
    			return pair.second;
    		}
    	}

    	return null;
    }
    
    public boolean navigateToMainFragment(String tag) {
    	Logger.debug(TAG, "naviMainFragment to: " + tag);
		boolean success = false;
    	try {
	    	// The main screen has no stack entry, so reaching it means clearing every page; this
	    	// branch returns false after clearing.
	    	if (MAIN_FRAGMENT_TAG.equals(tag)) {
	    		clearBackStack();
	    		success = false;
	    		return false;
	    	} else {
	    		success = popToFragment(tag);
	    	}
    	} catch (Exception e) {
    		Logger.error(TAG, "naviMainFragment to:" + tag + "error!");
    	}
    	return success;
    }
    
    private void clearBackStack() {
    	FragmentManager fragmentManager = MainActivity.getInstance().getSupportFragmentManager();
    	final int count = fragmentManager.getBackStackEntryCount();
    	Logger.debug(TAG, "clearBackStack count:" + count);
		if (count > 0 ) {
			// Popping the oldest entry inclusively also removes every entry above it.
			final FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(0);
			int entryId = backStackEntry.getId();
			fragmentManager.popBackStack(entryId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			// Unlike popFragment, this activates no presenter and resumes no page; only the stack
			// and the trace are reset.
			popAllFragments();
		}
    }
    
    /**
     * Entry names are the tags given in addFragment, but matching uses contains. A tag that is a
     * substring of another matches the lowest such entry. An empty tag never matches. Returns
     * true when found, even if nothing above it is popped.
     */
    private boolean popToFragment(String tag) {
    	final FragmentManager fragmentManager = MainActivity.getInstance().getSupportFragmentManager();
		final int count = fragmentManager.getBackStackEntryCount();
		Logger.debug(TAG, "naviMainFragment count:" + count + " ftag:" + tag);
		for (int i = 0; i < count; i++) {
			final FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(i);
			if (backStackEntry != null) {
				if (TextUtils.isEmpty(tag))
					continue;

				if (backStackEntry.getName().contains(tag)) {
					// With four entries and the tag at i = 1, entries 2 and 3 are popped and
					// popFragment(4 - 1 - 1) removes two stack entries.
					if (i < (count - 1)) {
						int entryId = fragmentManager.getBackStackEntryAt(i + 1).getId();

						fragmentManager.popBackStack(entryId, FragmentManager.POP_BACK_STACK_INCLUSIVE);

						popFragment((fragmentStack.size() - i - 1));
					}
					return true;
				}
			}
		}

		return false;
    }
    
    void popFragment(int count) {
    	Logger.debug(TAG, "popFragment count:" + count);
    	for (int i = 0; i < count; i++) {
    		if (this.fragmentStack.size() > 0) {
    			Pair<String, Fragment> item = this.fragmentStack.pop();
    			Logger.debug(TAG, "pop fragment:" + item.first);
    		} else {
    			Logger.error(TAG, "pop fragment error");
    		}
    	}
    	
    	// Runs even for a count of 0. The new top page is resumed by hand so its shown callback
    	// fires; the main screen instead gets its presenter activated.
    	if (isMainFragmentTop()) {
    		MainActivity.getInstance().getPresenter().activate();
    		FragmentTrace.currentFragment = MAIN_FRAGMENT_TAG;
    	} else {
    		Fragment top  =getTopFragment();
    		if (top != null) {
    			top.onResume();
    			FragmentTrace.currentFragment = top.getClass().getName();
    			FragmentTrace.switchTime = System.currentTimeMillis();
    		}
    	}
    }
    
    void popAllFragments() {
    	Logger.debug(TAG, "popAllFragment");
    	fragmentStack.clear();
    	FragmentTrace.currentFragment = MAIN_FRAGMENT_TAG;
    }
    
    public  boolean closeFragment() {
    	Logger.debug(TAG, "closeFragment in");
		try { 
	    	FragmentManager fragmentManager = MainActivity.getInstance().getSupportFragmentManager();
			final int count = fragmentManager.getBackStackEntryCount();
			Logger.debug(TAG, "closeFragment count:" + count);
			if (count > 0) {
				// Pops only the newest entry, then one stack entry; with an empty back stack
				// nothing changes and false is returned.
				final FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(count-1);
				int entryId = backStackEntry.getId();
				fragmentManager.popBackStack(entryId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				popFragment(1);
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Logger.error(TAG, "closeFragment error!");
			return false;
		} 
    }
    
    // 关闭第一个FRAGMENT
    public boolean closeFragmentInclude(String tag) {
    	Logger.debug(TAG, "closefragmentinclude to: " + tag);
    	try {
	    	FragmentManager fragmentManager = MainActivity.getInstance().getSupportFragmentManager();
			final int count = fragmentManager.getBackStackEntryCount();
			for (int i = 0; i < count; i++) {
				final FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(i);
				if (backStackEntry != null) {
					if (TextUtils.isEmpty(tag))
						continue;

					// Unlike popToFragment, the matched entry itself goes too: with four entries
					// and a match at i = 1, entries 1 to 3 are popped and popFragment(4 - 1) drops
					// three stack entries.
					if (backStackEntry.getName().contains(tag)) {
						if (i < count) {
				    		int entryId = fragmentManager.getBackStackEntryAt(i).getId();
				    		fragmentManager.popBackStack(entryId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				    		popFragment((fragmentStack.size() - i));
				    	}
						return true;
					}
				}
			}
    	} catch (Exception e) {
    		Logger.warn(TAG, "closefragmentinclude to: " + tag + "error!");
    	}
    	return false;
    }
    
    public boolean isMainFragmentTop() {
    	// An empty stack reports the main tag, so this is also true when no page is open.
    	return getTopTag().equals(MAIN_FRAGMENT_TAG);
    }
    
    public Fragment getTopFragment() {
    	try {
	    	if (fragmentStack.size() > 0) {
	    		return fragmentStack.get(fragmentStack.size()-1).second;
	    	} else {
	    		// With no pages, falls back to the presenter's current fragment, or null when the
	    		// activity or presenter is missing; any exception also yields null.
	    		return (MainActivity.getInstance() != null && MainActivity.getInstance().getPresenter() != null) ? MainActivity.getInstance().getPresenter().getCurrentFragment() : null;
	    	}
    	} catch (Exception e) {
    		e.printStackTrace();
    		return null;
    	}
    }
    
    public String getTopTag() {
    	if (fragmentStack.size() > 0) {
    		return fragmentStack.get(fragmentStack.size()-1).first;
    	} else {
    		return MAIN_FRAGMENT_TAG;
    	}
    }
    
    // 分发KEYDOWN EVENT 一但返回TRUE，则不再接收
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
    	Fragment top = getTopFragment();
    	// Only SwipeFragment tops receive keys; any other top leaves the event unhandled.
    	if (top != null && top instanceof SwipeFragment) {
    		SwipeFragment swipeFragment = (SwipeFragment)top;
    		return swipeFragment.handleKeyEvent(keyCode, event);
    	}
    	
    	return false;
    }
    
    public Bitmap getLoadingBitmap() {
    	if (loadingBitmap == null) {
    		// Needs a live MainActivity on the first call; later calls return the cached bitmap.
    		loadingBitmap = BitmapFactory.decodeResource(MainActivity.getInstance().getResources(), R.drawable.imageloading);
    	}
    	
    	ErrorLog.assertTrue(loadingBitmap != null);
    	
    	return loadingBitmap;
    }
    
}
