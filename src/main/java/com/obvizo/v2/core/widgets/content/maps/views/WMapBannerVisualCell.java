/*
 * A map banner card cell that takes 90% of the screen width. It styles the title, subtitle and
 * distance views and pads its info area depending on the cell background color. The nested
 * UIParameters only zeroes the side margins on top of the base banner parameters, so initUI uses
 * the base title and subtitle fonts. initUI relies on findViews having filled the view fields.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

public class WMapBannerVisualCell extends WidgetCommonCell {

    public GBTextView           mTitle;
    public GBTextView           mSubtitle;
    public GBTextView           mDistance;
    public ImageView            mImage;
    public ViewGroup            mCellInfosContainer;

    public WMapBannerVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_visual_cell, mContent, true);
    }

    public WMapBannerVisualCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_visual_cell, mContent, true);
    }

    public WMapBannerVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_visual_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(R.id.cell_title);
        mSubtitle = (GBTextView) findViewById(R.id.cell_subtitle);
        mDistance = (GBTextView) findViewById(R.id.map_distance);
        mImage = (ImageView)findViewById(R.id.cell_image);
        mCellInfosContainer = (ViewGroup) findViewById(R.id.cell_infos_container);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParams) {
        super.initUI(uiParams);

        // With a 1080 px wide screen the card is (int)(1080 * 0.9) = 972 px. The cast drops any
        // fraction.
        int cellWidth = (int) (UiUtils.getScreenDimensions(getContext()).x * 0.9); // card takes 90% of the screen width
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        layoutParams.width = cellWidth;
        mContent.setLayoutParams(layoutParams);
        invalidate();

        // Title and subtitle fonts come straight from the base banner parameters, because
        // UIParameters adds no fonts of its own.
        mTitle.setGBSettingsFont(uiParams.mTitleFont);
        mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
        // The distance text is always white, whatever the configured fonts.
        mDistance.setTextColor(Color.WHITE);
        Drawable iconDrawable = DataManager.getVectorDrawableFromResource(R.drawable.location_icon);
        Bitmap bmp = UiUtils.drawableToBitmap(iconDrawable);
        // The location icon is tinted with the subtitle font color.
        bmp = UiUtils.createColoredBitmap(bmp, uiParams.mSubtitleFont.getColor());
        ImageView icon = (ImageView) findViewById(R.id.map_icon);
        icon.setImageBitmap(bmp);

        int paddingDimen = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_items_padding);
        // Only an exact match with Color.TRANSPARENT, the value 0, drops the left padding. A color
        // with zero alpha but non-zero RGB bits still gets padding on all four sides.
        if (uiParams.mCellBackgroundColor == Color.TRANSPARENT) {
            // no left padding when the cell background is transparent
            mCellInfosContainer.setPadding(0, paddingDimen, paddingDimen, paddingDimen);
        } else {
            mCellInfosContainer.setPadding(paddingDimen, paddingDimen, paddingDimen, paddingDimen);
        }
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {

        @Override
        public WidgetCommonBaseUIParameters generateWidgetBannerParameters(String sectionId, String widgetId) {
            super.generateWidgetBannerParameters(sectionId, widgetId);
            // visual cell is full bleed compatible
            mMarginLeft = 0;
            mMarginRight = 0;
            return this;
        }
    }
}
