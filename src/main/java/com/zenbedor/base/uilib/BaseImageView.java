package com.zenbedor.base.uilib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that tells a listener once, right after it first draws.
 */
public class BaseImageView extends ImageView {

	public interface FirstDrawListener {
		void onFirstDraw();
	}

	private FirstDrawListener firstDrawListener;
	/**
	 * Never reset, so a view that is reused reports only its very first draw.
	 */
	private boolean drawn;

	public BaseImageView(Context context) {
		super(context);
	}

	public BaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Set it before the first draw; a listener set later is not called. */
	public void setFirstDrawListener(FirstDrawListener listener) {
		firstDrawListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super draws first, so the listener runs once the picture is on the canvas.
		super.onDraw(canvas);
		if (!drawn) {
			// Set before calling out, so a redraw started inside the listener does not call it
			// again.
			drawn = true;
			if (firstDrawListener != null) {
				firstDrawListener.onFirstDraw();
			}
		}
	}
}
