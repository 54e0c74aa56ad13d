package com.obvizo.v2.core.live.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring around the live player: a rim, and while playing a spinning arc with a lighter tail.
 */
public class SCProgressCircle extends View {

	private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();
	private boolean mSpinning;
	private float mAngle;

	public SCProgressCircle(Context context) {
		super(context);
	}

	public SCProgressCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Colours of the rim, of the arc's tail and of the arc; width of the ring in px. */
	public void initUI(int rimColor, int tailColor, int barColor, int width) {
		for (Paint paint : new Paint[] {mRimPaint, mTailPaint, mBarPaint}) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(width);
		}
		mRimPaint.setColor(rimColor);
		mTailPaint.setColor(tailColor);
		mBarPaint.setColor(barColor);
		invalidate();
	}

	public void spin() {
		mSpinning = true;
		invalidate();
	}

	public void stopSpinning() {
		mSpinning = false;
		invalidate();
	}

	public boolean isSpinning() {
		return mSpinning;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bounds are inset by half the stroke so the ring stays inside the view. After initUI
		// every paint has the rim's width.
		float half = mRimPaint.getStrokeWidth() / 2;
		mBounds.set(getPaddingLeft() + half, getPaddingTop() + half, getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
		canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
		if (mSpinning) {
			// The tail trails the arc by 60°. At mAngle 90 the tail covers 30–90° and the arc
			// 90–150°.
			canvas.drawArc(mBounds, mAngle - 60, 60, false, mTailPaint);
			canvas.drawArc(mBounds, mAngle, 60, false, mBarPaint);
			// At 6° a frame a turn takes 60 frames, about one second at 60 fps.
			mAngle = (mAngle + 6) % 360;
			// The redraw loop lasts only while spinning; stopSpinning ends it at the next draw.
			postInvalidateOnAnimation();
		}
	}
}
