/*
 * Forwards Drawee controller lifecycle events (submit, final image set, failure and release) to
 * the owning PreviewImageView's loader, dropping the ids and image details. The view's loader must
 * be set before any event arrives.
 */
package com.zenbedor.ui.image;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;

class PreviewControllerListener extends BaseControllerListener<Object> {
	final PreviewImageView view;

	PreviewControllerListener(PreviewImageView view) {
		this.view = view;
	}

	@Override
	public void onSubmit(String id, Object callerContext) {
		view.loader.onSubmit();
	}

	@Override
	public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
		view.loader.onFinalImageSet();
	}

	@Override
	public void onFailure(String id, Throwable throwable) {
		view.loader.onFailure();

	}

	@Override
	public void onRelease(String id) {
		view.loader.onRelease();

	}

}
