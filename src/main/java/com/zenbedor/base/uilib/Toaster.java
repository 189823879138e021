package com.zenbedor.base.uilib;

import android.widget.Toast;

import com.zenbedor.emojiking.App;

public final class Toaster {

	/** A short toast; call it on the main thread. */
	public static void show(String text) {
		// App.getInstance() is the context, so no activity is needed to show it.
		Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
	}

	private Toaster() {
	}
}
