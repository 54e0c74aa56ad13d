/*
 * Clamps a corner fraction to 0..1 and, when it is positive, clips the image's drawing to a
 * rounded rectangle rebuilt on each draw from the current size; at 0 it draws like a plain
 * ImageView. The clip covers only what ImageView draws in onDraw.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with rounded corners: setImageRadius(0) keeps it square, 1 makes it a circle (the
 * corner radius is that fraction of half the smaller side).
 */
public class RoundedImageView extends ImageView {

	private float mImageRadius;
	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageRadius(float radius) {
		// E.g. 1.5 becomes 1 and -0.2 becomes 0.
		mImageRadius = Math.max(0f, Math.min(1f, radius));
		invalidate();
	}

	public float getImageRadius() {
		return mImageRadius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mImageRadius > 0f) {
			// E.g. 200×100 px with radius 0.5 gives corners of 25 px; radius 1 gives 50 px, a pill
			// shape, or a circle when the view is square.
			float corner = mImageRadius * Math.min(getWidth(), getHeight()) / 2f;
			mRect.set(0, 0, getWidth(), getHeight());
			mClipPath.reset();
			mClipPath.addRoundRect(mRect, corner, corner, Path.Direction.CW);
			// save and restore keep the clip from carrying over to whatever is drawn after onDraw.
			canvas.save();
			canvas.clipPath(mClipPath);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
