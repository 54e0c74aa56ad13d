/*
 * Gives a CommonCell2 a gap on its left. initUI applies the common parameters, then sets
 * leftSpacing as the frame's own left padding, keeping the other paddings. This shifts the content
 * and all border lines to the right.
 */
package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;

/**
 * CommonCell2 that keeps a space on its left, e.g. between grid columns.
 */
public class CommonSpacedCell extends CommonCell2 {

	public CommonSpacedCell(Context context) {
		super(context);
	}

	public CommonSpacedCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonSpacedCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void initUI(CommonListCellBaseUIParameters params, int leftSpacing) {
		super.initUI(params);
		setPadding(leftSpacing, getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}
}
