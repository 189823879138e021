/*
 * Measures to the given width and, once both image sizes are set, to a height scaled by the
 * image's ratio.
 */
package com.zenbedor.ui.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Takes the width it is given and a height that keeps the image's aspect ratio.
 */
public class ScaleImageView extends ImageView {

    int imageWidth;
    int imageHeight;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageWidth(int w) {
        imageWidth = w;
    }

    public void setImageHeight(int h) {
        imageHeight = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (imageWidth > 0 && imageHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height is the width times the ratio: a 400-by-300 image in a 720-pixel width
            // measures 720 by 540. Multiplying before dividing keeps integer precision.
            setMeasuredDimension(width, width * imageHeight / imageWidth);
        } else {
            // Without both sizes, normal ImageView measuring applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
