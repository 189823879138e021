/*
 * Base for an activity-bound loader whose activate and deactivate flip the active flag and run the
 * onActivate or onDeactivate hook only when the state actually changes, so repeated calls do
 * nothing.
 */
package com.zenbedor.ui.fragment;

import android.app.Activity;
import android.view.View;

public abstract class  LazyLoader {

	protected boolean active;
	protected Activity activity;
	protected View rootView;
	
	public LazyLoader(Activity activity) {
		this.activity = activity;
	}
	
	public void prepare() {
	}
	
	protected void onDeactivate() {
	}
	
	protected void onActivate() {
	}
	
	public final void deactivate() {
		if (this.active) {
			this.active = false;
			this.onDeactivate();
		}
	}

	public final void activate() {
		if (!this.active) {
			this.active = true;
			this.onActivate();
		}
	}
	
	/**
	 * Drops only the activity reference; the active flag and rootView stay as they are.
	 */
	public void detach() {
		this.activity = null;
	}
	
	public boolean isActive() {
		return this.active;
	}
}
