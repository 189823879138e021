/*
 * Backs a list of EmojiCategory rows, each showing a cover image, the author and three share
 * buttons. getView builds a row's views once, then on every bind sizes the image to the parent
 * width and builds the image request from that size. Clicks go through one ItemClickHandler and
 * one ShareClickHandler per adapter, which tell rows apart by the tags set during binding.
 * getCachedImagePath gives the share handler a file copy of an already downloaded cover.
 */
package com.zenbedor.ui.image;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenbedor.base.model.EmojiCategory;
import com.zenbedor.base.util.FileUtil;
import com.zenbedor.base.util.KeyUtil;
import com.zenbedor.emojiking.R;

import java.io.File;
import java.util.ArrayList;

/**
 * List adapter for funny pictures with share buttons.
 */
public class FunnyPicAdapter<
		V extends View & ImageLoadListener> extends ArrayAdapter<EmojiCategory> {

	/**
	 * Fixed id under which each row's image view is added, so a recycled row finds it without
	 * reinflating.
	 */
	static int IMAGE_VIEW_ID = 1000; //id for the image view

	private final LoadStats stats;
	OnItemClickListener itemClickListener;


	public FunnyPicAdapter(
			Context context, int textViewResourceId,
			ArrayList<EmojiCategory> itemData, LoadStats stats) {
		super(context, textViewResourceId, itemData);
		this.stats = stats;
	}

	protected PreviewImageView createImageView()
	{
		GenericDraweeHierarchy hierarchy = ImageLoader.createHierarchy(this.getContext());
		return new PreviewImageView(this.getContext(),hierarchy);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			view = layoutInflater.inflate(R.layout.infos_list_funny_pic, null);
			RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.image_content);
			PreviewImageView newView = this.createImageView();
			newView.setId(IMAGE_VIEW_ID);
			layout.addView(newView);
			layout.setOnClickListener(this.layoutClickHandler);
		}

		EmojiCategory item = this.getItem(position);
		// ItemClickHandler reads this tag back, so it is reset on every bind, including recycled
		// rows.
		view.findViewById(R.id.image_content).setTag(Integer.valueOf(position));
		PreviewImageView imageView = (PreviewImageView)view.findViewById(IMAGE_VIEW_ID);

		String imageurl = item.coverUrl;
		imageView.loadImage(imageurl, this.stats);
		// Sizing must come before createRequest, which reads the layout params: if the parent is
		// not laid out yet and its width is 0, the request falls back to 500 x 500.
		this.adjustImageSize(imageView, parent.getWidth(),parent.getHeight(),item.height, item.width);
		imageView.setController(ImageLoader.createController(
				ImageLoader.createRequest(imageView,imageurl), imageView));

		{
			TextView contentTitleTextView = (TextView)view.findViewById(R.id.news_title);
			contentTitleTextView.setText(item.author);
			View v = view.findViewById(R.id.share_wx_tv);
			v.setTag(item);
			v.setOnClickListener(this.shareClickHandler);

			v = view.findViewById(R.id.share_circle_tv);
			v.setTag(item);
			v.setOnClickListener(this.shareClickHandler);

			v = view.findViewById(R.id.share_qq_tv);
			v.setTag(item);
			v.setOnClickListener(this.shareClickHandler);
		}
		return view;
	}

	public void setOnItemClickListener(final OnItemClickListener callback)
	{
		itemClickListener = callback;
	}

	View.OnClickListener layoutClickHandler = new ItemClickHandler(this);
	View.OnClickListener shareClickHandler = new ShareClickHandler(this);

	// Copies the cached image to a file named after the url; returns its path or null
	String getCachedImagePath(String imgUrl) {
		ImageRequest request = ImageRequest.fromUri(imgUrl);
		CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
				.getEncodedCacheKey(request);
		// Looks the url up in the main disk cache by its encoded cache key; the cast expects a
		// file-backed resource.
		FileBinaryResource resource = (FileBinaryResource) ImagePipelineFactory.getInstance().getMainDiskStorageCache().getResource(cacheKey);
		if (resource == null) {
			// not in the disk cache yet
			return null;
		}
		File cachedImage = resource.getFile();

		String type = FileUtil.getExtension(imgUrl);
		boolean copied = false;
		if (!TextUtils.isEmpty(type)) {
			// The copy is named by the url's hashCode plus its extension, so repeated shares of
			// one url use the same path. A url with no extension is never copied and yields null.
			String copyPath = KeyUtil.getDir(6) + imgUrl.hashCode() + "." + type;
			File copyFile = new File(copyPath);
			copied = FileUtil.copyFile(cachedImage.getPath(), copyFile.getPath());
			if (copied) {
				return copyPath;
			}
		}

		return null;
	}

	private void adjustImageSize(View imageView, int width, int height,int imagewidth, int imageheight) {
		{
			// Keeps the aspect ratio at the given width: width 720, imagewidth 400 and imageheight
			// 600 give 600 * 720 / 400 = 1080. Integer division truncates, and an imagewidth of 0
			// throws ArithmeticException.
			int realHeight = imageheight * width / imagewidth;
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			// New params are set only when the size changed, so an unchanged row causes no new
			// layout pass.
			if (lp == null || lp.height != realHeight || lp.width != width) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		                width,
		               realHeight);
				imageView.setLayoutParams(params);
			}
		}
	}


	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
