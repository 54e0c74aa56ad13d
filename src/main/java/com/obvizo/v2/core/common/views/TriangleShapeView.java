/*
 * Draws a filled triangle with corners at the bottom left, bottom right and top left, rebuilding
 * the path from the current size on each draw, in the colour given to setColor, black until then.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A right triangle filling the view's lower left half, in one colour (the split cards' edge).
 */
public class TriangleShapeView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	public TriangleShapeView(Context context) {
		super(context);
	}

	public TriangleShapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		// Rebuilt on every draw, so size changes need no other hook; the diagonal runs from bottom
		// right to top left.
		mPath.moveTo(0, getHeight());
		mPath.lineTo(getWidth(), getHeight());
		mPath.lineTo(0, 0);
		mPath.close();
		canvas.drawPath(mPath, mPaint);
	}
}
