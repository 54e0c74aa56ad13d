/*
 * A full-width polaroid-style map banner cell. Besides styling its views from per-widget settings,
 * it shrinks the address view to the width of its longest line whenever the address wraps onto
 * exactly two lines. notifyDataSetChanged sets a flag and restores the saved width. onPreDraw,
 * registered in initUI on the address view's tree observer, measures the laid-out text once per
 * change and narrows the view. The width from before the first narrowing is kept so each new
 * address starts from it.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

public class WMapBannerPolaroidCell extends WidgetCommonCell implements ViewTreeObserver.OnPreDrawListener, IWidgetDynamicCell {

    public GBTextView   mTitle;
    public GBTextView   mHeader;
    public GBTextView   mAddress;
    public GBTextView   mDistance;
    public ImageView    mBackground;
    public View         mAddressContainer;
    /**
     * Set by notifyDataSetChanged and cleared by onPreDraw after one check, so the measuring runs
     * once per data change rather than on every frame.
     */
    private boolean isDataChanged = false;
    /** Address width before the first narrowing, restored on each data change. */
    private Integer mAddressDefaultWidth = null;

    public WMapBannerPolaroidCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_polaroid_cell, mContent, true);
    }

    public WMapBannerPolaroidCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_polaroid_cell, mContent, true);
    }

    public WMapBannerPolaroidCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_polaroid_cell, mContent, true);
    }

    @Override
	public void notifyDataSetChanged() {
		this.isDataChanged = true;
		// Restoring the saved width before new text is laid out lets the next address wrap against
		// the full width instead of the previous narrowed one. It is skipped before any narrowing
		// has happened and before findViews has run.
		if (mAddressDefaultWidth != null && mAddress != null) {
			// The params object is changed in place and then passed back, because setLayoutParams
			// is what makes the view lay out again.
			mAddress.getLayoutParams().width = mAddressDefaultWidth;
			mAddress.setLayoutParams(mAddress.getLayoutParams());
		}
	}

    @Override
    protected void findViews() {
        mHeader = (GBTextView)findViewById(R.id.cell_header);
        mTitle = (GBTextView)findViewById(R.id.cell_title);
        mAddress = (GBTextView)findViewById(R.id.map_address);
        mDistance = (GBTextView)findViewById(R.id.map_distance);
        mAddressContainer = findViewById(R.id.map_address_container);
        mBackground = (ImageView)findViewById(R.id.cell_background);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParams) {
        super.initUI(uiParams);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mContent.getLayoutParams();
        layoutParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(layoutParams);
        invalidate();

        // The cast throws ClassCastException unless the nested UIParameters was passed.
        final UIParameters params = (UIParameters)uiParams;

        mHeader.setGBSettingsFont(params.mUneTextFont);

        mTitle.setGBSettingsFont(params.mUneTitleFont);
        mAddress.setGBSettingsFont(params.mUneSubtitleFont);
        mDistance.setGBSettingsFont(params.mDistanceFont);

        // From here on, onPreDraw runs before each frame, after layout, which is when the address
        // line count and line widths are known.
        mAddress.getViewTreeObserver().addOnPreDrawListener(this);

        Drawable iconDrawable = DataManager.getVectorDrawableFromResource(R.drawable.widget_map_icon);
        Bitmap bmp = UiUtils.drawableToBitmap(iconDrawable);
        // The icon is tinted with the subtitle font color, the same font the address uses.
        bmp = UiUtils.createColoredBitmap(bmp, params.mUneSubtitleFont.getColor());
        ((ImageView)findViewById(R.id.map_icon)).setImageBitmap(bmp);
    }

    /**
     * generateWidgetParameters calls super first and then sets the zero side margins and the four
     * fonts this cell reads in initUI.
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mUneTextFont;
        public GBSettingsFont mDistanceFont;
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public boolean   mShowText;

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);

            // Polaroid cell is full bleed compatible
            mMarginLeft = 0;
            mMarginRight = 0;

            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsUnedistancefont(widgetId);
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            return this;
        }
    }

    @Override
	public boolean onPreDraw() {
		// Works only after a data change, and only once findViews has set the address view.
		if (this.isDataChanged && mAddress != null) {
            // Update the layout only if there's two lines of text
            final int lines = mAddress.getLineCount();
            // One-line or three-or-more-line addresses keep their width. Only a two-line wrap is
            // narrowed.
            if (lines == 2) {
                // Compute the longest line for the text
                int maxlineLength = 0;
                for (int line = 0; line < lines; ++line) {
                    // The float width is truncated by the cast, and 1 is added so the text still
                    // fits. Widths 180.6 and 142.2 give 181 and 143, so the view becomes 181 px
                    // wide.
                    maxlineLength = Math.max(maxlineLength, (int) mAddress.getLayout().getLineWidth(line) + 1);
                }

                // The cast assumes the address view sits in a LinearLayout.
                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) mAddress.getLayoutParams();
                // Saved only on the first narrowing, so it holds the width from before any
                // narrowing. Saving it on later passes would record a width that was already
                // reduced.
                if (mAddressDefaultWidth == null) {
                    mAddressDefaultWidth = layout.width;
                }
                layout.width = maxlineLength;
                mAddress.setLayoutParams(layout);
            }

            // Cleared whether or not the view was narrowed, so later frames skip the measuring
            // until the next data change.
            this.isDataChanged = false;
		}

		// Returning true lets the current frame draw. The new width takes effect in the layout
		// pass that setLayoutParams requested.
		return true;
	}
}
