/*
 * Draws a circular progress indicator: a ring in circleColor, then progress either as a stroked
 * arc with a centred percentage label (MODE_CIRCLE) or as a filled pie slice (MODE_SOLID), both
 * starting at the top and running clockwise. Colours, sizes, max, label visibility and style come
 * from the RoundProgressBar styleable attributes, with fixed defaults. setProgress validates,
 * clamps and invalidates, so the view repaints; the other setters only store values, which appear
 * on the next draw.
 */
package com.zenbedor.base.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.zenbedor.emojiking.R;

public class RoundProgressBar extends View {

	private Paint paint;

	private int circleColor;

	private int progressColor;

	private int textColor;

	private float textSize;

	private float roundWidth;

	private int max;

	private int progress;
	private boolean showText;
	private int progressStyle;

	public static final int MODE_CIRCLE = 0;

	public static final int MODE_SOLID = 1;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		circleColor = typedArray.getColor(R.styleable.RoundProgressBar_roundColor, 0xFFFF0000);

		progressColor = typedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xFF00FF00);
		textColor = typedArray.getColor(R.styleable.RoundProgressBar_textColor, 0xFF00FF00);

		textSize = typedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);

		roundWidth = typedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);

		max = typedArray.getInteger(R.styleable.RoundProgressBar_max, 100);

		showText = typedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);

		progressStyle = typedArray.getInt(R.styleable.RoundProgressBar_style, 0);

		typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Geometry uses only the width, so the view is expected to be square. The radius is pulled
		// in by half the stroke so the ring stays inside the bounds; e.g. width 200 and roundWidth
		// 10 give centre 100 and radius 95.
		int centre = getWidth() / 2;
		int radius = (int) (centre - roundWidth / 2);

		paint.setColor(circleColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);
		canvas.drawCircle(centre, centre, radius, paint);

		System.out.print(centre);

		// A stroke width of 0 means a hairline stroke, so the label is not thickened by the ring's
		// stroke width.
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		// Float division avoids truncating before scaling: progress 30 of max 200 gives 0.15 × 100
		// = 15%. With max 0, setProgress forces progress to 0; 0f/0f is then NaN, and the int cast
		// yields 0.
		int percent = (int) (((float) progress / (float) max) * 100);
		float textWidth = paint.measureText(percent + "%");

		// Only the circle style shows the label; a style value other than 0 or 1 draws just the
		// background ring.
		if (showText && progressStyle == MODE_CIRCLE) {
			canvas.drawText(percent + "%", centre - textWidth / 2, centre
					+ textSize / 2, paint);
		}

		paint.setStrokeWidth(roundWidth);
		paint.setColor(progressColor);
		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius);

		switch (progressStyle) {
		case MODE_CIRCLE: {
			paint.setStyle(Paint.Style.STROKE);
			// The sweep uses integer arithmetic, e.g. progress 1 of max 3 gives 120 degrees; max 0
			// is checked first to avoid dividing by zero.
			canvas.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, false, paint);
			break;
		}
		case MODE_SOLID: {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// At zero progress the solid style draws no slice at all.
			if (progress != 0)
				canvas.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, true, paint);
			break;
		}
		default:
			break;
		}

	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * Does not clamp the current progress or repaint; a later setProgress applies the new limit.
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * Negative values throw, and values above max are clamped to max; e.g. 150 with max 100 stores
	 * 100. invalidate then schedules a redraw.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			invalidate();
		}

	}

	public int getCricleColor() {
		return circleColor;
	}

	public void setCricleColor(int cricleColor) {
		this.circleColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return progressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.progressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

}
