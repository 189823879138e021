// Stand-in for the Baidu ad SDK (no ads are served): the native feed ad loader; every request fails.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNative {
	/** The loader's listener: onNativeLoad delivers ads, onNativeFail reports a failed request. */
	public interface BaiduNativeNetworkListener {
		void onNativeLoad(List<NativeResponse> ads);

		void onNativeFail(NativeErrorCode error);
	}

	private final BaiduNativeNetworkListener listener;

	public BaiduNative(Context context, String placeId, BaiduNativeNetworkListener listener) {
		this.listener = listener;
	}

	/** Requests ads; the listener hears of the failure on the main thread. */
	public void makeRequest(RequestParameters params) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onNativeFail(NativeErrorCode.NO_AD);
			}
		});
	}
}
