/*
 * Builds a list cell frame in code. initFrame adds the content container first and then five
 * hidden line views, so the lines are drawn over the content. The initUI overloads colour the
 * lines, decide from the separator type whether the divider gets a background, and set the cell
 * background. After that, showBorders and showDivider only toggle visibility. showDivider depends
 * on the background that initUI set or cleared, so before initUI the divider stays hidden.
 */
package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.SettingsConstants.SeparatorType;
import com.obvizo.zicabazac.R;

/**
 * Base of the list cells: a frame holding the content container mContent (id cell_content, at
 * 0,0 without padding of its own), into which each cell inflates its layout, with 1px border views
 * on each side and a separator line at the bottom, all hidden until asked for.
 */
public class CommonCell2 extends FrameLayout {

	/**
	 * Padding from setCustomPadding and addCommonPadding goes on this container, not on the frame.
	 * The border and divider lines are its siblings in the frame, so they still reach the frame's
	 * edges.
	 */
	protected LinearLayout mContent;
	protected View mTopBorder;
	protected View mBottomBorder;
	protected View mLeftBorder;
	protected View mRightBorder;
	protected View mDivider;
	protected String mSectionId;

	public CommonCell2(Context context) {
		super(context);
		initFrame(context);
	}

	public CommonCell2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFrame(context);
	}

	public CommonCell2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFrame(context);
	}

	private void initFrame(Context context) {
		// Full width, height following the content. A parent that adds the cell with its own
		// layout params replaces these.
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContent = new LinearLayout(context);
		mContent.setId(com.obvizo.v2.R.id.cell_content);
		mContent.setOrientation(LinearLayout.VERTICAL);
		addView(mContent, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Sizes of 1 are raw pixels, not dp.
		mTopBorder = addLine(context, LayoutParams.MATCH_PARENT, 1, Gravity.TOP);
		mBottomBorder = addLine(context, LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM);
		mLeftBorder = addLine(context, 1, LayoutParams.MATCH_PARENT, Gravity.LEFT);
		mRightBorder = addLine(context, 1, LayoutParams.MATCH_PARENT, Gravity.RIGHT);
		// The 2px divider sits at the bottom like mBottomBorder but is added later, so when both
		// are visible it covers the 1px border.
		mDivider = addLine(context, LayoutParams.MATCH_PARENT, 2, Gravity.BOTTOM);
	}

	private View addLine(Context context, int width, int height, int gravity) {
		View line = new View(context);
		// Every line starts GONE. Only showBorders, showDivider and the divider branch of initUI
		// make one visible.
		line.setVisibility(GONE);
		addView(line, new FrameLayout.LayoutParams(width, height, gravity));
		return line;
	}

	public void initUI(CommonListCellBaseUIParameters params) {
		// All overloads end in the three-argument one, which colours the lines and sets up the
		// divider.
		initUI(params.mBorderColor, params.mDividerType, params.mDividerColor, params.mSectionId, params.mCellBackgroundColor);
	}

	public void initUI(int borderColor, SeparatorType dividerType, int dividerColor) {
		mTopBorder.setBackgroundColor(borderColor);
		mBottomBorder.setBackgroundColor(borderColor);
		mLeftBorder.setBackgroundColor(borderColor);
		mRightBorder.setBackgroundColor(borderColor);
		// A null type is handled like NONE: no background and no divider.
		boolean hasDivider = dividerType != null && dividerType != SeparatorType.NONE;
		// Clearing the background matters because showDivider reads a null background as "no
		// separator". For example, with type NONE a later showDivider(true) still leaves the
		// divider GONE.
		mDivider.setBackground(hasDivider ? UiUtils.getListSeparator(getContext(), dividerType, dividerColor) : null);
		mDivider.setVisibility(hasDivider ? VISIBLE : GONE);
	}

	public void initUI(int borderColor, SeparatorType dividerType, int dividerColor, String sectionId, int cellBackgroundColor) {
		initUI(borderColor, dividerType, dividerColor);
		mSectionId = sectionId;
		// The colour goes on mContent, so it fills the padded area but stays under the border
		// lines.
		mContent.setBackgroundColor(cellBackgroundColor);
	}

	/**
	 * The standard inner padding of a list cell.
	 */
	public void addCommonPadding() {
		int padding = getResources().getDimensionPixelSize(R.dimen.common_cell_padding);
		// The dimension is converted to whole pixels and used on all four sides.
		setCustomPadding(padding, padding, padding, padding);
	}

	public void setCustomPadding(int left, int top, int right, int bottom) {
		mContent.setPadding(left, top, right, bottom);
	}

	/**
	 * Each side is independent. Borders keep the colour of the last initUI; before any initUI they
	 * have no background, so showing them draws nothing.
	 */
	public void showBorders(boolean left, boolean top, boolean right, boolean bottom) {
		mLeftBorder.setVisibility(left ? VISIBLE : GONE);
		mTopBorder.setVisibility(top ? VISIBLE : GONE);
		mRightBorder.setVisibility(right ? VISIBLE : GONE);
		mBottomBorder.setVisibility(bottom ? VISIBLE : GONE);
	}

	/**
	 * Shows the separator line, if the cell was given a separator type.
	 */
	public void showDivider(boolean show) {
		mDivider.setVisibility(show && mDivider.getBackground() != null ? VISIBLE : GONE);
	}
}
