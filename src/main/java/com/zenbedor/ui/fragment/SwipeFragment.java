/*
 * Swipe-back fragment that FragmentControl.addFragment requires for every page. It pairs show and
 * hide callbacks with the same shown guard as BaseFragment, re-enables swipe-back on each resume,
 * and routes finishing through FragmentControl so its stack stays in step with the fragment
 * manager.
 */
package com.zenbedor.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zenbedor.base.uilib.swipeback.fragment.SwipeBackFragment;

public class SwipeFragment extends SwipeBackFragment  {
	static final String TAG = "BaseFragment";
	boolean shown = false; // 保护一些函数调用的状态

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** 
     * 界面已显示
     */
    public void onFragmentShown() {
    }
    
    /**
     * 界面已隐藏 
     */
    public void onFragmentHidden() {
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        
        setSwipeBackEnable(true);
        
        if (!shown) {
        	if (FragmentControl.getInstance().getTopFragment() == this) {
        		shown = true;
        		onFragmentShown();
        	}
        }    
    }

    @Override
    public final void onPause() {
        super.onPause();
        
        if (shown) {
	        shown = false;
	        onFragmentHidden();
        }
    }
    
    /**
     * Returning true makes FragmentControl.dispatchKeyEvent report the key as consumed; the
     * default leaves it unhandled.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
    	return false;
    }
    
    @Override
	public void finishFragment() {
    	// Pops the newest back-stack entry, which is this fragment only while it is on top.
    	FragmentControl.getInstance().closeFragment();
	}
}
