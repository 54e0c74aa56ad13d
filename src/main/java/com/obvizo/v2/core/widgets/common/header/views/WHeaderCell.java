/*
 * Lays out a widget header cell made of a title and a divider line under it. The constructors
 * inflate the header layout into the base cell's content container. findViews then binds the two
 * views, and initUI styles them from the settings. The title is aligned with the horizontal
 * alignment that the header parameters carry.
 */
package com.obvizo.v2.core.widgets.common.header.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.header.WidgetHeaderUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

public class WHeaderCell extends WidgetCommonCell {

    /**
     * Title text; its font and horizontal gravity are set in initUI.
     */
    public GBTextView mTitle;
    /**
     * Divider strip; its colour comes from mDividerColor.
     */
    public View       mDivider;

    public WHeaderCell(Context context) {
        super(context);
        // The layout is attached to mContent, the base class container, so the header views sit
        // inside the common cell frame.
        LayoutInflater.from(context).inflate(R.layout.widget_header_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        // Looked up by id from the com.obvizo.v2 R class, while the layout itself comes from the
        // com.obvizo.zicabazac R class.
        mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_title);
        mDivider = findViewById(com.obvizo.v2.R.id.cell_divider);
    }

    public WHeaderCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_header_cell, mContent, true);
    }

    public WHeaderCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_header_cell, mContent, true);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParams) {
        super.initUI(uiParams);

        mTitle.setGBSettingsFont(uiParams.mTitleFont);

        // The divider is switched to a software layer before its background colour is set.
        mDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mDivider.setBackgroundColor(uiParams.mDividerColor);

        // The cast needs header parameters; any other WidgetCommonBaseUIParameters subtype throws
        // ClassCastException here. CENTER and RIGHT map to their own gravity, and every other
        // value falls back to LEFT.
        switch (((WidgetHeaderUIParameters) uiParams).mHorizontalAlign) {
            case CENTER:
                mTitle.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case RIGHT:
                mTitle.setGravity(Gravity.RIGHT);
                break;
            default:
                mTitle.setGravity(Gravity.LEFT);
                break;
        }
    }

}
