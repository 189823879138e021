/*
 * Base fragment that turns onResume and onPause into paired show and hide callbacks. A resume
 * counts as shown only while FragmentControl reports this fragment as its top. The shown flag
 * makes each hide follow exactly one show.
 */
package com.zenbedor.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

public class BaseFragment extends Fragment {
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
    public void onShowFragment() {
    }
    
    /**
     * 界面已隐藏 
     */
    public void onHideFragment() {
    }
    
    
    /**
     * Final, so subclasses react through onShowFragment and onHideFragment instead of overriding
     * the lifecycle methods.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // FragmentControl also calls onResume and onPause directly when pushing and popping.
        // shown keeps these manual calls from firing a callback twice.
        if (!shown) {
        	if (FragmentControl.getInstance().getTopFragment() == this) {
        		shown = true;
        		onShowFragment();
        	}
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (shown) {
	        shown = false;
	        onHideFragment();
        }
    }
    
    
    /**
     * FragmentControl.dispatchKeyEvent checks for SwipeFragment, not this class, so it never
     * routes keys here.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
    	return false;
    }
}
