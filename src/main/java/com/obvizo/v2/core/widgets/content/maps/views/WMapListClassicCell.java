/*
 * Builds the classic map-list row: a small optional thumbnail beside a title, address and distance
 * text. The constructors inflate the classic layout into mContent, and findViews caches the child
 * views in public fields for outside code to fill. initUI pads the content and applies fonts, RTL
 * alignment and the address-icon tint. It then shows the thumbnail at a size chosen by the
 * thumbnail format, or removes it. There is no under-navbar handling, as the class extends
 * WidgetCommonCell.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

public class WMapListClassicCell extends WidgetCommonCell {

    public ImageView mImage;
    public GBTextView mTitle;
    /**
     * Two distance views exist, for layouts with and without an image. initUI gives a font only to
     * mNoImageDistance, using the subtitle font.
     */
    public GBTextView mSubtitle, mImageDistance, mNoImageDistance;
    public ViewGroup mAddressContainer;
    public ImageView mImageAddressIcon;

    public WMapListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_classic_cell, mContent, true);
    }

    public WMapListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_classic_cell, mContent, true);
    }

    public WMapListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_classic_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_title);
        mSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWMapListClassicAddress);
        mImageDistance = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_distance_image);
        mNoImageDistance = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_distance_no_image);
        mImage = (ImageView) findViewById(com.obvizo.v2.R.id.cell_image);
        mImageAddressIcon = (ImageView) findViewById(com.obvizo.v2.R.id.ivWMapListClassicAddressIcon);
        mAddressContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.layoutWMapListClassicAddressContainer);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters widgetUIParameters) {
        super.initUI(widgetUIParameters);

        // The same widget_common_padding dimension is applied on all four sides of the content.
        final int margin = getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
        mContent.setPadding(margin, margin, margin, margin);
        // The address text and the no-image distance share the subtitle font, and the icon tint
        // below reuses its colour.
        mTitle.setGBSettingsFont(widgetUIParameters.mTitleFont);
        mSubtitle.setGBSettingsFont(widgetUIParameters.mSubtitleFont);
        mNoImageDistance.setGBSettingsFont(widgetUIParameters.mSubtitleFont);

        // Right-align the texts for RTL layouts
        if (widgetUIParameters.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // Colorize the address icon
        mImageAddressIcon.setColorFilter(widgetUIParameters.mSubtitleFont.getColor(), PorterDuff.Mode.MULTIPLY);

        // Get default layout params
        final ViewGroup.LayoutParams params = mImage.getLayoutParams();

        // Apply real size
        if (widgetUIParameters.mShowThumb) {
            mImage.setVisibility(View.VISIBLE);
            // SQUARE uses one dimension for both sides, and WIDE uses separate width and height
            // dimensions. Any other format keeps the layout's own size. These sizes come from the
            // article classic cell dimensions.
            switch (widgetUIParameters.mThumbFormat) {
                case SQUARE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_square_size);
                    params.height = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_square_size);
                    break;
                case WIDE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_rectangle_w);
                    params.height = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_rectangle_h);
                    break;
                default:
                    break;
            }
            // Reassigning the mutated params triggers a relayout with the new size.
            mImage.setLayoutParams(params);
        } else {
            // GONE, unlike INVISIBLE, frees the thumbnail's space for the texts.
            mImage.setVisibility(View.GONE);
        }
    }
}
