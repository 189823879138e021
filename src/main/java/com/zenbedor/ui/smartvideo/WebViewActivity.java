/*
 * Shows a web page whose address arrives in the launching intent, inside a WebView with a title
 * bar and back and refresh buttons. onCreate reads the URL, then initViews wires the buttons,
 * clients and settings and loads the page. FullscreenChromeClient replaces the whole content view
 * with a black full-screen container when the page asks for a custom view, and onBackPressed
 * leaves that mode before leaving the screen. A separate path checks for an installed plugin
 * package and, when it is missing, loads a bundled page whose script calls back through
 * FlashJsInterface, which posts the real load to the main-thread handler.
 */
package com.zenbedor.ui.smartvideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbedor.emojiking.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class WebViewActivity extends Activity {
	Button backButton;
	TextView titleView;
	RelativeLayout previewLayout;

	private FrameLayout customViewContainer;
	/**
	 * Also read by onBackPressed to tell whether full-screen mode is active.
	 */
	private FullscreenChromeClient chromeClient;
	private String url;

	private ActivityHandler handler;

	WebView webView;
	Button refreshButton;

	private RelativeLayout rootLayout;

	/**
	 * Holds the activity only weakly, so queued messages do not keep a finished activity in
	 * memory.
	 */
	public static class ActivityHandler extends Handler {
		private WeakReference<WebViewActivity> activityRef;

		public ActivityHandler(WebViewActivity activity) {
			activityRef = new WeakReference<WebViewActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (activityRef == null) {
				return;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display from sleeping while this window is shown.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		handler = new ActivityHandler(this);
		// Must run before initViews, which loads url at its end.
		readUrlFromIntent();
		setContentView(R.layout.activity_webview);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any FlashReadyTask still queued, so nothing calls loadUrl on the WebView destroyed
		// next.
		handler.removeCallbacksAndMessages(null);
		webView.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Lets the WebView resume work it stopped in onPause; any exception is printed and
			// swallowed so the activity still resumes.
			webView.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Asks the WebView to pause extra processing, such as animations, while the screen is
			// in the background.
			webView.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean hasFlashPlayer() {
		// Lists every installed package with its services and scans for one exact package name, so
		// the cost grows with the number of installed apps.
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(PackageManager.GET_SERVICES);

		for (PackageInfo packageInfo : packages) {
			if ("com.adobe.flashplayer".equals(packageInfo.packageName)) {
				return true;
			}
		}

		return false;
	}

	public void loadWebContent() {
		// Without the package, the bundled page loads first, and the real url follows only when
		// its script calls onFlashReady.
		if (!hasFlashPlayer()) {
			loadFlashFallback();
		} else {
			webView.loadUrl(url);
		}
	}

	@SuppressLint("JavascriptInterface")
	private void loadFlashFallback() {
		// Exposes FlashJsInterface to page script as the object named android. Its calls arrive on
		// a background thread rather than the main thread, which is why it posts through handler
		// instead of touching the WebView itself.
		webView.addJavascriptInterface(new FlashJsInterface(), "android");
		webView.loadUrl("file:///android_asset/flash.html");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void readUrlFromIntent() {
		// Reads the web_url string extra; url stays null when the extra is absent.
		url = this.getIntent().getStringExtra("web_url");
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		previewLayout = (RelativeLayout) findViewById(R.id.rl_preview);
		refreshButton = (Button) findViewById(R.id.btn_refresh);

		// Both listeners keep this activity so they can finish it or reload webView.
		backButton.setOnClickListener(new BackClickListener(this));
		refreshButton.setOnClickListener(new RefreshClickListener(this));

		webView = (WebView) findViewById(R.id.webview);
		chromeClient = new FullscreenChromeClient();
		// Replaces the instance created by the field initializer further down.
		webViewClient = new LinkWebViewClient();
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);

		WebSettings setting = webView.getSettings();
		setting.setPluginState(WebSettings.PluginState.ON);

		// JavaScript and DOM storage are on for page scripts while file access is off; the bundled
		// asset page still loads, because asset URLs are not affected by that setting.
		setting.setJavaScriptEnabled(true);
		setting.setAllowFileAccess(false);
		setting.setDomStorageEnabled(true);

		webView.setDownloadListener(new WebDownloadListener(this));

		// Loads the intent URL directly, without the plugin check in loadWebContent.
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed(){
		try {
			// In full-screen mode Back only leaves that mode; otherwise the default behaviour
			// finishes the activity.
			if (chromeClient.customView != null) {
				chromeClient.onHideCustomView();
			} else {
				super.onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallow the menu key
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Returning true marks the key as handled, so the default menu-key handling never
			// runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Keeps every link inside this WebView: each requested URL is loaded here, and returning true
	 * tells the WebView the host has handled it.
	 */
	public class LinkWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Tracks at most one custom view; a non-null customView means full-screen mode is on.
	 */
	class FullscreenChromeClient extends WebChromeClient {

		private View customView = null;
		private CustomViewCallback customViewCallback = null;

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Mirrors each page title into the title bar.
			titleView.setText(title);
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			try {
				if (customView != null) {
					// One full-screen view at a time: the new one is turned down.
					callback.onCustomViewHidden();
				} else {
					// The normal layout is looked up and hidden, so onHideCustomView can restore
					// it later.
					rootLayout = (RelativeLayout) findViewById(R.id.root);
					rootLayout.setVisibility(View.GONE);

					// A new black container that fills the screen holds the page's view and
					// becomes the whole content view.
					customViewContainer = new FrameLayout(WebViewActivity.this);
					customViewContainer.setLayoutParams(fullLayoutParams);
					customViewContainer
							.setBackgroundResource(android.R.color.black);
					view.setLayoutParams(fullLayoutParams);
					customViewContainer.addView(view);
					customViewContainer.setVisibility(View.VISIBLE);
					setContentView(customViewContainer);

					// Stored so onHideCustomView and onBackPressed can undo this.
					customView = view;
					customViewCallback = callback;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onHideCustomView() {
			try {
				// Acts only while a custom view is shown, so a second call does nothing.
				if (customView != null) {
					customView.setVisibility(View.GONE);
					customViewContainer.removeView(customView);
					customView = null;

					customViewContainer.setVisibility(View.GONE);
					// Tells the WebView the custom view is gone, so it can return to inline
					// display.
					customViewCallback.onCustomViewHidden();

					rootLayout.setVisibility(View.VISIBLE);
					// Puts the saved layout back as the content view, undoing the setContentView
					// call in onShowCustomView.
					setContentView(rootLayout);
				}
			} catch (Exception ignored) {

			}
		}
	}

	/**
	 * Shared MATCH_PARENT params used by both the container and the custom view it holds.
	 */
	FrameLayout.LayoutParams fullLayoutParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

	/**
	 * Replaced in initViews before the WebView receives it.
	 */
	private LinkWebViewClient webViewClient = new LinkWebViewClient();

	/**
	 * Object that the bundled page calls through the name android.
	 */
	class FlashJsInterface {
		private FlashJsInterface() {
		}

		public void onFlashReady() {
			// Posted to handler so the load runs on the main thread, where handler was created.
			handler.post(new FlashReadyTask(this));
		}
	}

	/**
	 * Ignores its constructor argument and, when run, loads the saved url into webView.
	 */
	class FlashReadyTask implements Runnable {
		FlashReadyTask(FlashJsInterface jsInterface) {
		}

		@Override
		public void run() {
			webView.loadUrl(url);
		}
	}


}
