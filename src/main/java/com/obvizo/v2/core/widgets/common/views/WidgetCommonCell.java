package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

/**
 * Base of the widget cells: the cell's own layout is inflated into mContent, framed by a top and a
 * bottom border line; the cell's padding makes the widget's margins.
 */
public abstract class WidgetCommonCell extends FrameLayout {

	protected FrameLayout mContent;
	protected String mSectionId;
	private View mBorderTop;
	private View mBorderBottom;

	public WidgetCommonCell(Context context) {
		super(context);
		init(context);
	}

	public WidgetCommonCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WidgetCommonCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Full width, with the height wrapping the content.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContent = new FrameLayout(context);
		// mContent is added before the borders. A FrameLayout draws later children on top, so the
		// 1 px lines overlay the content's edges instead of pushing it.
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mBorderTop = addBorder(context, Gravity.TOP);
		mBorderBottom = addBorder(context, Gravity.BOTTOM);
	}

	/**
	 * A 1 px full-width line pinned to the given edge. It stays hidden until showBorders turns it
	 * on.
	 */
	private View addBorder(Context context, int gravity) {
		View border = new View(context);
		border.setVisibility(GONE);
		addView(border, new LayoutParams(LayoutParams.MATCH_PARENT, 1, gravity));
		return border;
	}

	/** Looks the cell's views up; runs first in initUI, once the layout is inflated. */
	protected abstract void findViews();

	/** Styles the cell from the widget's UI values (once per cell). */
	public void initUI(WidgetCommonBaseUIParameters uiParams) {
		findViews();
		mSectionId = uiParams.mSectionId;
		setBackgroundColor(uiParams.mWidgetBackgroundColor);
		// A transparent cell colour leaves mContent with no background of its own, so the widget
		// background set above shows through.
		if (uiParams.mCellBackgroundColor != Color.TRANSPARENT) {
			mContent.setBackgroundColor(uiParams.mCellBackgroundColor);
		}
		mBorderTop.setBackgroundColor(uiParams.mBorderColor);
		mBorderBottom.setBackgroundColor(uiParams.mBorderColor);
	}

	public View getWidgetContent() {
		return mContent;
	}

	/**
	 * Each edge is switched on its own. Showing a border never changes the content's size.
	 */
	public void showBorders(boolean top, boolean bottom) {
		mBorderTop.setVisibility(top ? VISIBLE : GONE);
		mBorderBottom.setVisibility(bottom ? VISIBLE : GONE);
	}
}
