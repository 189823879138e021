/*
 * Pager adapter that shows one image per category item, reusing a pool of three inflated page
 * layouts instead of building views for each position. Each pooled page holds a PreviewImageView
 * with id baseId inside its content layout, and tapping that layout closes the preview.
 * instantiateItem moves a pooled view to the front of the pager, starts its load against the
 * shared LoadStats, sizes the image, attaches a Drawee controller and writes an "n/total" caption.
 * destroyItem removes nothing, because instantiateItem detaches and reattaches each pooled view
 * itself.
 */
package com.zenbedor.ui.image;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.util.ScreenInfo;
import com.zenbedor.emojiking.MainActivity;
import com.zenbedor.emojiking.R;
import com.zenbedor.ui.cache.model.CategoryList;
import com.zenbedor.ui.emojiview.pager.PageTransformCallback;

public class PicPreviewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener,
		PageTransformCallback {

	public static final String TAG = "VertPagerAdapter";
	/**
	 * instantiateItem indexes the pool with position % POOL_SIZE.
	 */
	private static final int POOL_SIZE = 3;
	// Pages are recycled from a fixed pool of views
	private ViewGroup pageViews[] = new ViewGroup[POOL_SIZE];
	private CategoryList data;
	private int position;
	private boolean isAttached;
	private boolean isCreated;
	View.OnClickListener clickListener;
	private final LoadStats stats;

	public PicPreviewPagerAdapter() {
		// A single listener instance is shared by all pooled pages.
		clickListener = new PagerClickListener(this);
		for (int i = 0; i < pageViews.length; i++) {
			// Pages inflate against MainActivity.getInstance(), so that activity must exist before
			// the adapter is built.
			RelativeLayout layout = (RelativeLayout) View.inflate(
					MainActivity.getInstance(), R.layout.infos_page_picpreview,
					null);
			RelativeLayout contentLayout = (RelativeLayout) layout
					.findViewById(R.id.image_content);
			PreviewImageView image = createPreviewView();
			// All pooled images share baseId, and lookups use each page's own findViewById, so the
			// shared id does not clash across pages.
			image.setId(baseId);
			contentLayout.addView(image);
			contentLayout.setOnClickListener(clickListener);

			pageViews[i] = layout;
		}
		// One stats object accumulates across every page load in this adapter.
		stats = new LoadStats();
	}

	public void release() {

	}

	public void setData(CategoryList data, int position) {
		this.data = data;
		this.position = position;
	}

	@Override
	public int getCount() {
		// Reports zero pages until setData supplies a list.
		return data != null ? data.items.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position,
			Object object) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void transformPage(View page, float position,
			float positionOffset) {

	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Positions with the same remainder share a view: positions 1 and 4 both use slot 1, which
		// fits the pager's default of keeping one page on each side of the current one.
		ViewGroup view = pageViews[position % POOL_SIZE];
		((ViewPager) container).removeView(view);
		((ViewPager) container).addView(view, 0);
		EmojiCategory item = data.items.get(position);
		PreviewImageView imageView = (PreviewImageView) view.findViewById(baseId);
		String url = item.coverUrl;
		imageView.loadImage(url, stats);

		RelativeLayout contentLayout = (RelativeLayout) view
				.findViewById(R.id.image_content);
		applyAspectRatio(contentLayout, imageView, ScreenInfo.screenWidth, ScreenInfo.screenHeight,
				item.height, item.width);
		DraweeController draweeController = ImageLoader.createController(
				ImageLoader.createRequest(imageView, url), imageView);
		imageView.setController(draweeController);
		TextView titleText = (TextView) view.findViewById(R.id.titletext);
		// The caption is one-based, so position 0 of 12 items reads "1/12".
		titleText.setText((position + 1) + "/" + data.items.size());
		return view;
	}

	// Sizes the view to srcWidth, keeping the image's aspect ratio
	private void applyAspectRatio(View layout, View imageView, int srcWidth,
			int srcHeight, int width, int height) {
		// Uses int arithmetic with the parameters as named: height 200, srcWidth 1080 and width
		// 400 give 540. A width of 0 throws ArithmeticException.
		int imageViewHeight = height * srcWidth / width;
		ViewGroup.LayoutParams current = imageView.getLayoutParams();
		// Skips replacing the params when a reused view already has exactly this size.
		if (current != null && current.height == imageViewHeight
				&& current.width == srcWidth)
			return;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				srcWidth, imageViewHeight);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		imageView.setLayoutParams(params);
	}

	/**
	 * A single id is used for every pooled image view; because it is static, all adapters share
	 * the same value.
	 */
	static int baseId = 1000;

	/**
	 * Protected so subclasses can supply a different view; the default uses an ImageLoader
	 * hierarchy with the MainActivity instance as context.
	 */
	protected PreviewImageView createPreviewView() {
		GenericDraweeHierarchy hierarchy = ImageLoader
				.createHierarchy(MainActivity.getInstance());
		return new PreviewImageView(MainActivity.getInstance(),
				hierarchy);
	}
}
