// Stand-in for the Baidu ad SDK (no ads are served): the native feed ad loader; every request fails.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class a_2 {
	/** The loader's listener: a(List) delivers ads, a(c_2) reports a failed request. */
	public interface b_2 {
		void a(List<d> ads);

		void a(c_2 error);
	}

	private final b_2 listener;

	public a_2(Context context, String placeId, b_2 listener) {
		this.listener = listener;
	}

	/** Requests ads; the listener hears of the failure on the main thread. */
	public void a(e params) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(c_2.NO_AD);
			}
		});
	}
}
