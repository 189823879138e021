/*
 * Drawee image view that delegates load requests to its own PreviewLoader and routes controller
 * events back to that same loader. Every constructor ends in initialize, so loader and listener
 * are set however the view is built or inflated. setImageURI builds its controller through
 * ImageLoader and attaches the listener when the builder type allows it.
 */
package com.zenbedor.ui.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class PreviewImageView extends SimpleDraweeView implements ImageLoadListener {

	PreviewLoader loader;
	private ControllerListener<Object> listener;

	public PreviewImageView(Context context, GenericDraweeHierarchy hierarchy) {
		super(context, hierarchy);
		initialize();
	}

	public PreviewImageView(Context context) {
		super(context);
		initialize();
	}

	public PreviewImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public PreviewImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		 loader = new PreviewLoader(this);
		 // The listener reads view.loader when each event fires, so replacing loader also
		 // redirects later events.
		 listener = new PreviewControllerListener(this);
	}

	@Override
	public void loadImage(String url, LoadStats stats) {
		loader.loadImage(url, stats);
	}

	@Override
	@SuppressLint("WrongCall")
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public void setImageURI(Uri uri, @Nullable Object callerContext) {
		SimpleDraweeControllerBuilder controllerBuilder = ImageLoader.configureController(getControllerBuilder(), uri, callerContext,
				getController());
		// Only an AbstractDraweeControllerBuilder exposes setControllerListener; any other builder
		// produces a controller without this listener, so the loader receives no callbacks from
		// it.
		if (controllerBuilder instanceof AbstractDraweeControllerBuilder)
			((AbstractDraweeControllerBuilder<?, ?, ?, ?>) controllerBuilder).setControllerListener(listener);
		setController(controllerBuilder.build());
	}


	public ControllerListener<Object> getListener() {
		return listener;
	}
}
