/*
 * Holds a page count, a selected index, a design type and two colours, and draws one dot per page.
 * Subclasses feed it through setDesign, setDotsCount and selectOnDotPageSelected; onMeasure sizes
 * the row from the count and dot size, and onDraw centres the dots, picking fill or stroke for
 * each from the design type. With one page or none nothing is drawn, though onMeasure still asks
 * for the space.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * A row of page dots, one per page, the current one drawn in the "on" colour. Subclasses bind it
 * to a ViewPager or a paging RecyclerView.
 */
public abstract class PagerBaseIndicatorDots extends View {

	public enum IndicatorDotDesignType {
		/** Off pages are rings, the current page a full dot. */
		DESIGN_EMPTY_RING_FULL_DOT,
		/** Every page is a ring, the current one with a dot inside. */
		DESIGN_EMPTY_RING_INSIDE_DOT,
		/** Every page is a full dot. */
		DESIGN_FULL_DOTS
	}

	public static final IndicatorDotDesignType DEFAULT_DESIGN_TYPE = IndicatorDotDesignType.DESIGN_EMPTY_RING_FULL_DOT;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private IndicatorDotDesignType mDesignType = DEFAULT_DESIGN_TYPE;
	private int mOnColor;
	private int mOffColor;
	/**
	 * Dot diameter in pixels, 8dp until setDotsSize; each dot gets a slot twice this wide, so the
	 * gap between dots equals one diameter.
	 */
	private int mDotSize;
	private int mCount;
	private int mSelected;

	public PagerBaseIndicatorDots(Context context) {
		super(context);
		mDotSize = UiUtils.convertDpToPixel(8, context);
	}

	public PagerBaseIndicatorDots(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDotSize = UiUtils.convertDpToPixel(8, context);
	}

	protected void setDesign(IndicatorDotDesignType designType, int onColor, int offColor) {
		mDesignType = designType != null ? designType : DEFAULT_DESIGN_TYPE;
		mOnColor = onColor;
		mOffColor = offColor;
		invalidate();
	}

	public void setDotsSize(int sizePx) {
		mDotSize = sizePx;
		requestLayout();
		invalidate();
	}

	public void setBackgroundColor(int color, float opacity) {
		setBackgroundColor(UiUtils.addOpacity(color, opacity));
	}

	protected void setDotsCount(int count) {
		if (count != mCount) {
			mCount = count;
			// Keeps the selection inside the new range: selected 4 with count 3 becomes 2, and
			// count 0 gives -1, clamped to 0.
			mSelected = Math.max(0, Math.min(mSelected, count - 1));
			requestLayout();
			invalidate();
		}
	}

	public int getDotsCount() {
		return mCount;
	}

	public int getCurrentDotSelectionPosition() {
		return mSelected;
	}

	/**
	 * Not clamped here; a position outside 0..count-1 leaves no dot drawn as on.
	 */
	public void selectOnDotPageSelected(int position) {
		mSelected = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// E.g. 5 dots of 8 px ask for 80 px plus horizontal padding by 16 px plus vertical
		// padding; resolveSize lets the parent's spec cap or replace this.
		int width = mCount * mDotSize * 2 + getPaddingLeft() + getPaddingRight();
		int height = mDotSize * 2 + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With 0 or 1 page the view stays blank.
		if (mCount <= 1) {
			return;
		}
		float radius = mDotSize / 2f;
		float step = mDotSize * 2;
		// Centres the row of slots and puts each dot mid-slot: width 100, 3 dots of 8 px gives
		// step 16, row 48, startX 26 + 8 = 34, dots at 34, 50 and 66.
		float startX = (getWidth() - mCount * step) / 2f + step / 2f;
		float cy = getHeight() / 2f;
		// A sixth of the diameter, never under 1 px; used by every ring drawn below.
		mPaint.setStrokeWidth(Math.max(1, mDotSize / 6f));
		for (int i = 0; i < mCount; i++) {
			float cx = startX + i * step;
			boolean on = i == mSelected;
			switch (mDesignType) {
				case DESIGN_EMPTY_RING_INSIDE_DOT:
					drawDot(canvas, cx, cy, radius, on ? mOnColor : mOffColor, Paint.Style.STROKE);
					if (on) {
						drawDot(canvas, cx, cy, radius / 2f, mOnColor, Paint.Style.FILL);
					}
					break;
				case DESIGN_FULL_DOTS:
					drawDot(canvas, cx, cy, radius, on ? mOnColor : mOffColor, Paint.Style.FILL);
					break;
				case DESIGN_EMPTY_RING_FULL_DOT:
				default:
					// On page filled, off pages as rings.
					drawDot(canvas, cx, cy, radius, on ? mOnColor : mOffColor, on ? Paint.Style.FILL : Paint.Style.STROKE);
					break;
			}
		}
	}

	private void drawDot(Canvas canvas, float cx, float cy, float radius, int color, Paint.Style style) {
		mPaint.setColor(color);
		mPaint.setStyle(style);
		// Rings shrink by half the stroke so their outer edge matches a filled dot of the same
		// radius: radius 4 with stroke 1.33 is drawn at about 3.33.
		canvas.drawCircle(cx, cy, style == Paint.Style.STROKE ? radius - mPaint.getStrokeWidth() / 2f : radius, mPaint);
	}
}
