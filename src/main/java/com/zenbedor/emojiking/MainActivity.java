/*
 * Main screen. onCreate shows either a splash ad or a static welcome image, as FeedAdManager
 * decides, and both routes end in loadAfterSplash, which starts LaunchManager. When the launch
 * finishes, MainScreenListener, attached to OBSERVER_APP here, removes the welcome image, creates
 * the MainPresenter and replays the intent through handleIntent. Later intents arrive through
 * onNewIntent. Menu and key events go to FragmentControl, and images picked in another activity
 * are shared. A static instance lets other classes reach the activity while it is alive.
 */
package com.zenbedor.emojiking;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.SplashAd;
import com.zenbedor.base.config.FeedAdManager;
import com.zenbedor.base.log.Logger;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.uilib.BaseImageView;
import com.zenbedor.base.uilib.Toaster;
import com.zenbedor.base.util.BitmapUtil;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.util.IntentUtil;
import com.zenbedor.base.util.KeyUtil;
import com.zenbedor.core.message.EventBus;
import com.zenbedor.core.message.EventType;
import com.zenbedor.core.observer.EventData;
import com.zenbedor.floatwindow.FloatActivity;
import com.zenbedor.share.EmojiShareController;
import com.zenbedor.share.ShareManager;
import com.zenbedor.ui.cache.EmojiSearch;
import com.zenbedor.ui.emojilibrary.EmojiListFragment;
import com.zenbedor.ui.fragment.FragmentControl;
import com.zenbedor.ui.setting.SettingFragment;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends FragmentActivity {
	/**
	 * Set only on the welcome-image path. onDestroy detaches welcomeListener only when this is
	 * true, and MainScreenListener clears it after detaching itself.
	 */
	boolean welcomeShown = false;
	/**
	 * Set when hideSplashOnFocus runs without window focus; onRestart then retries, and a retry
	 * with this set hides the splash whatever the focus.
	 */
	public boolean pendingHide = false;
	EventData welcomeListener = new MainScreenListener(this);
	/**
	 * Set by requestHideOnPause to keep the main frame visible through the next onPause; onResume
	 * resets it.
	 */
	boolean hideOnPause = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawable(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		instance = this;
		FragmentControl.getInstance().init();
		// Attached before the launch can start. If an earlier launch already finished, startLaunch
		// calls finishLaunch at once, and its onLaunchFinished must reach this listener.
		EventBus.getInstance().attach(EventType.OBSERVER_APP, welcomeListener);
		FeedAdManager.getInstance().start(this);

		if (FeedAdManager.getInstance().isFeedEnabled()) {
			showSplashAd();
		} else {
			showWelcomeImage();
		}

		Activity floatActivity = FloatActivity.getInstance();
		if (floatActivity != null) {
			floatActivity.finish();
		}
	}

	/**
	 * Welcome-image path: the launch starts only after the image is first drawn, through
	 * WelcomeImageListener and WelcomeTask.
	 */
	private void showWelcomeImage() {
		hideSplashContainer();
		BaseImageView welcomeImageView =
				(BaseImageView) findViewById(R.id.welcome_image);
		// If decoding throws, the view keeps no image, but welcomeShown is already true and the
		// first-draw listener below is still installed.
		try {
			welcomeShown = true;
			Bitmap bitmap =
					BitmapUtil
							.decodeResource(this, FeedAdManager.getInstance().getTopImageRes());

			if (bitmap != null) {
				welcomeImageView.setImageBitmap(bitmap);
				// The bitmap is kept as the view's tag so MainScreenListener can recycle it after
				// the launch.
				welcomeImageView.setTag(bitmap);
			}
		} catch (Throwable ignored) {
		}

		welcomeImageView.setFirstDrawListener(new WelcomeImageListener(this));
	}

	/**
	 * Ad path: the SplashAd shows in adsRl with SplashListener, and the launch starts right away
	 * instead of waiting for a draw.
	 */
	private void showSplashAd() {
		hideWelcomeView();
		RelativeLayout container = (RelativeLayout) findViewById(R.id.adsRl);
		SplashListener listener = new SplashListener(this);
		@SuppressWarnings("unused")
		final SplashAd splashAd =
				new SplashAd(this, container, listener, "YOUR_SPLASH_AD_PLACE_ID", true);

		((ImageView) findViewById(R.id.view_welcome_bottom))
				.setImageResource(FeedAdManager.getInstance().getBottomImageRes());

		loadAfterSplash();
	}

	/**
	 * Reached from both splash paths. Each call makes a new LaunchManager, and its static flags
	 * keep SDK setup to once per process.
	 */
	final void loadAfterSplash() {
		LaunchManager launchManager = new LaunchManager();
		launchManager.startLaunch(this);
		if (FeedAdManager.getInstance().isSplashEnabled()) {
			this.showBannerAd();
		}
	}

	final void hideSplashContainer() {
		View splashContainer =
				findViewById(R.id.splash_container);
		if (splashContainer != null) {
			splashContainer.setVisibility(View.GONE);
		}
	}

	private void hideWelcomeView() {
		View welcomeView = findViewById(R.id.welcome_image);
		if (welcomeView != null) {
			welcomeView.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the splash only when the window has focus. Otherwise it marks pendingHide, and the
	 * next call, for example from onRestart, hides it regardless of focus.
	 */
	final void hideSplashOnFocus() {
		Log.d("test", "this.hasWindowFocus():" + hasWindowFocus());
		if (hasWindowFocus() || pendingHide) {
			hideSplashContainer();
		} else {
			pendingHide = true;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (pendingHide) {
			hideSplashOnFocus();
		}
	}

	ViewGroup bannerContainer;

	/**
	 * The banner is added only when the lookup finds bannerContainer. Any exception while creating
	 * the AdView is swallowed and leaves the screen without a banner.
	 */
	public void showBannerAd() {
		try {
			bannerContainer = (ViewGroup) findViewById(R.id.bannerContainer);
			adView = new AdView(this, "YOUR_BANNER_AD_PLACE_ID");

			if (adView != null && bannerContainer != null) {
				bannerContainer.addView(adView);
			}
		} catch (Exception e) {
		}
	}

	private void initPager(View container) {
		ViewPager viewPager =
				(ViewPager) findViewById(R.id.viewpager);

		WelcomePagerAdapter adapter = new WelcomePagerAdapter(container);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(adapter);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
		handleIntent(intent);
	}

	/**
	 * Acts on the first recognised key in the bundle's key order. "open" shows MainFragment and,
	 * once a presenter exists, selects tab 0, sub tab 0 and the page parsed from the value, so
	 * open=3 selects page 3; a non-numeric value makes parseInt throw. "cat" opens the category
	 * parsed from its value, if any. Both return at once, and other keys are skipped.
	 */
	void handleIntent(Intent intent) {
		IntentUtil.init();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				for (String key : bundle.keySet()) {
					String value = bundle.getString(key);
					if (key.equalsIgnoreCase("open")) {
						FragmentControl.getInstance().navigateToMainFragment(
								"MainFragment");
						// Before the launch finishes there is no presenter, so only the fragment
						// switch happens.
						if (presenter != null) {
							presenter.selectTab(0);
							presenter.selectSubTab(0);
							presenter.selectPage(Integer.parseInt(value));
						}
						return;
					} else if (key.equalsIgnoreCase("cat")) {
						EmojiCategory category =
								EmojiSearch.parseAlbumPage(value);
						if (category != null) {
							EmojiListFragment fragment =
									EmojiListFragment.newInstance(category);
							FragmentControl.getInstance().showFragment(
									fragment, "EmojiListFragment");
						}
						return;
					}
				}
			}
		}
	}

	public MainPresenter getPresenter() {
		return presenter;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Reports every item as handled, including ids that reach default.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.action_settings:
			SettingFragment fragment = new SettingFragment();
			FragmentControl.getInstance().showFragment(fragment,
					"SettingFragment");

			break;

		case R.id.action_random:
			FragmentControl.getInstance().showFragment(EmojiListFragment.newInstance(null),
					"EmojiListFragment");
			break;

		default:
			break;
		}
		return true;
	}

	public static MainActivity getInstance() {
		return instance;
	}

	/**
	 * Created by MainScreenListener when the launch finishes and released in onDestroy; null
	 * before that.
	 */
	MainPresenter presenter;
	private AdView adView;
	/**
	 * Cleared in onDestroy only if it still refers to this activity, so a newer activity that set
	 * it in its own onCreate keeps it.
	 */
	static MainActivity instance;
	private static final String TAG = "MainActivity";

	public void requestHideOnPause() {
		hideOnPause = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug(TAG, "onPause");
		MobclickAgent.onPause(this);
		// The main frame is made invisible while paused unless requestHideOnPause was called, and
		// onResume shows it again.
		if (!hideOnPause) {
			// hide the main frame
			View mainFrame = findViewById(R.id.root_frame);
			if (mainFrame != null) {
				mainFrame.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideOnPause = false;
		Logger.debug(TAG, "onResume");
		MobclickAgent.onResume(this);

		// show main fragments
		View mainFrame = findViewById(R.id.root_frame);
		if (mainFrame != null) {
			mainFrame.setVisibility(View.VISIBLE);
		}
		ShareManager.getInstance().checkRatingPrompt();
	}

	/**
	 * Tears down what onCreate and the launch set up: the presenter, the static instance, the
	 * welcome listener if still attached, the banner ad, the ad manager and the fragments.
	 */
	@Override
	protected final void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.release();
			presenter = null;
		}

		if (instance == this) {
			instance = null;
		}
		Logger.debug(TAG, "onDestroy");

		MobclickAgent.onKillProcess(this);

		if (welcomeShown) {
			EventBus.getInstance().detach(EventType.OBSERVER_APP, welcomeListener);
			welcomeShown = false;
		}

		if (adView != null) {
			adView.destroy();
		}

		FeedAdManager.getInstance().exitAd();

		FragmentControl.getInstance().release();
	}

	/**
	 * FragmentControl sees each key first. Back closes the top fragment, or moves the task to the
	 * background when none closes, instead of finishing the activity.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (FragmentControl.getInstance().dispatchKeyEvent(keyCode, event)) {
			return true;
		} else {
			boolean consumed = true;
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (!FragmentControl.getInstance().closeFragment()) {
					moveTaskToBack(true);
				}
				break;

			default:
				consumed = super.onKeyDown(keyCode, event);
				break;
			}
			return consumed;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any request code with RESULT_OK is treated as an image pick; a cancelled pick shows
		// nothing.
		if (resultCode == RESULT_OK) {
			// The picked image is copied under its own file name into KeyUtil.getDir(6) and
			// shared from there. shared stays false on a missing cursor or column, a failed copy or
			// any exception, and finally then shows the toast. The early return still runs
			// finally, but shared is true then.
			boolean shared = false;
			try {

				Uri uri = intent.getData();
				// Asks the media provider for the file path of the picked image.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(uri, proj, null,
						null, null);
				if (cursor != null) {
					int index =
							cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					if (index >= 0) {
						cursor.moveToFirst();
						String path = cursor.getString(index);
						String filename = FileUtil.getFileName(path);
						StringBuilder sb = new StringBuilder();
						// The directory string and the file name are joined with no separator
						// added here.
						sb.append(KeyUtil.getDir(6));
						sb.append(filename);
						if (FileUtil.copyFile(path, sb.toString())) {
							final String filepath = sb.toString();
							EmojiShareController
									.getInstance()
									.shareLocal(this, filepath);
							shared = true;
						} else {
							shared = false;
						}
					} else {
						shared = false;
					}

					cursor.close();
				}
				if (shared)
					return;
			} catch (Exception e) {
			} finally {
				if (!shared)
					Toaster.show("图片不存在");
			}

		}

	}
}
