/*
 * Keeps its own Matrix and a zoom factor from 1 to 3 and applies them as the image matrix. Every
 * touch goes through a private listener that feeds a ScaleGestureDetector for pinch zoom, a
 * GestureDetector for tap, long press and double-tap zoom, and a one-finger pan, then passes the
 * event to the listener given to setOnTouchListener. Zooming and panning end in keepInside, which
 * keeps the picture covering the view or centred; a new drawable or size resets zoom to 1 through
 * fitImage.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView whose picture can be zoomed (pinch, or double tap) from 1x (fitted in the view) to 3x
 * and panned while zoomed. Taps and long presses go to its ImageTouchListener. A touch listener set
 * on it gets every event after the zoom handling.
 */
public class TouchImageView extends ImageView {

	public interface ImageTouchListener {
		void setOnLongPress();

		void setOnClick();
	}

	private static final float MAX_ZOOM = 3f;

	private final Matrix mMatrix = new Matrix();
	/**
	 * Relative to the fitted picture, not to its pixel size: 1 is the fitImage scale.
	 */
	private float mZoom = 1f;
	private float mLastX, mLastY;
	private ImageTouchListener mListener;
	private OnTouchListener mUserTouchListener;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// MATRIX is needed for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mListener != null) {
					mListener.setOnClick();
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (mListener != null) {
					mListener.setOnLongPress();
				}
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// From 1x a double tap gives 2x around the tap; when zoomed, the factor 1/mZoom
				// returns to 1x, e.g. 0.4 at 2.5x.
				zoomBy(mZoom > 1f ? 1f / mZoom : 2f, e.getX(), e.getY());
				return true;
			}
		});
		// Set on super because the override below only stores the caller's listener, so the zoom
		// handling can't be replaced.
		super.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				handleTouch(event);
				if (mUserTouchListener != null) {
					mUserTouchListener.onTouch(v, event);
				}
				// Always consumes the event so the whole gesture keeps arriving; the caller's
				// listener's return value doesn't change this.
				return true;
			}
		});
	}

	public void setListener(ImageTouchListener listener) {
		mListener = listener;
	}

	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		mUserTouchListener = listener;
	}

	public float getCurrentZoom() {
		return mZoom;
	}

	private void handleTouch(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Pans only while zoomed and not mid-pinch; the last point is still updated, so a
				// pan after a pinch starts from where the finger is now.
				if (mZoom > 1f && !mScaleDetector.isInProgress()) {
					mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
					keepInside();
				}
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			default:
				break;
		}
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		// Clamps the zoom, then recomputes the factor actually applied: at 2.5x a pinch of 1.6
		// would give 4, clamped to 3, so the factor becomes 1.2.
		float zoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * factor));
		factor = zoom / mZoom;
		mZoom = zoom;
		// Back at 1x the matrix is rebuilt rather than scaled, so the picture returns exactly to
		// its fitted, centred place.
		if (mZoom == 1f) {
			fitImage();
		} else {
			mMatrix.postScale(factor, factor, focusX, focusY);
			keepInside();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new picture always starts fitted at 1x.
		mZoom = 1f;
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size invalidates the old matrix, so zoom restarts at 1x.
		mZoom = 1f;
		fitImage();
	}

	/**
	 * Zoom 1: the picture fitted and centred in the view.
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		// Nothing is fitted before layout gives a size, without a drawable, or when the drawable
		// has no intrinsic width.
		if (drawable == null || getWidth() == 0 || getHeight() == 0 || drawable.getIntrinsicWidth() <= 0) {
			return;
		}
		// CENTER scales uniformly so the whole picture fits, then centres it.
		mMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setImageMatrix(mMatrix);
	}

	/**
	 * Moves the zoomed picture back so that it covers the view wherever it is larger than it.
	 */
	private void keepInside() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mMatrix.mapRect(bounds);
		// Per axis: a picture narrower than the view is centred; a wider one is shifted so it
		// leaves no gap. View 100 wide, picture spanning 30..230: dx = min(0, -30) + max(0, 100 -
		// 230) = -30, giving 0..200.
		float dx = bounds.width() <= getWidth() ? (getWidth() - bounds.width()) / 2f - bounds.left
				: Math.min(0, -bounds.left) + Math.max(0, getWidth() - bounds.right);
		float dy = bounds.height() <= getHeight() ? (getHeight() - bounds.height()) / 2f - bounds.top
				: Math.min(0, -bounds.top) + Math.max(0, getHeight() - bounds.bottom);
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}
}
