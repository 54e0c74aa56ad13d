/*
 * Renders one video entry as a classic list row with an optional sized thumbnail, a title, a
 * subtitle and a duration label. The constructors inflate the layout and look up the title,
 * subtitle and image. initUI applies padding, fonts, RTL gravity and thumbnail size, picks which
 * of two duration views to use and registers a pre-draw listener. After notifyDataSetChanged marks
 * new data, the next onPreDraw gives the subtitle whatever is left of a four-line budget once the
 * title has taken its lines.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

public class WVideoListClassicCell extends WidgetCommonCell implements ViewTreeObserver.OnPreDrawListener, IWidgetDynamicCell {

    private static final String TAG = "WVideoListClassicCell";

    /*
     * Marks that onPreDraw() has to recompute the subtitle line limit.*/
    private boolean isDataChanged = false;

    /**
     * Assigned only in initUI, to whichever duration view matches the thumbnail setting, so it is
     * null until initUI runs.
     */
    public TextView mDuration;
    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public ImageView mImage;

    public WVideoListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_video_list_classic_cell, mContent ,true);
        // The views are looked up right after inflation, so the fields are set before initUI uses
        // them.
        findViews();
    }

    public WVideoListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_video_list_classic_cell, mContent ,true);
        findViews();
    }

    public WVideoListClassicCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_video_list_classic_cell, mContent ,true);
        findViews();
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);

        //Apply padding
        int padding = getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
        mContent.setPadding(padding, padding, padding, padding);

        mTitle.setGBSettingsFont(uiParameters.mTitleFont);
        mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);

        // Only switches to right gravity; a left-to-right setting keeps the gravity defined in the
        // layout.
        if (uiParameters.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        ViewGroup.LayoutParams params = mImage.getLayoutParams();
        if (uiParameters.mShowThumb) {
            mImage.setVisibility(View.VISIBLE);
            Resources res = getResources();
            // A format other than SQUARE or WIDE keeps the size already held in the layout params.
            switch (uiParameters.mThumbFormat) {
                case SQUARE:
                    params.width = res.getDimensionPixelSize(R.dimen.widget_article_classic_icon_square_size);
                    params.height = res.getDimensionPixelSize(R.dimen.widget_article_classic_icon_square_size);
                    break;
                case WIDE:
                    params.width = res.getDimensionPixelSize(R.dimen.widget_article_classic_icon_rectangle_w);
                    params.height = res.getDimensionPixelSize(R.dimen.widget_article_classic_icon_rectangle_h);
                    break;
                default:
                    break;
            }
            mImage.setLayoutParams(params);

            // With a thumbnail, the duration label is the bottom view. Without one, a separate
            // no-thumb view is used instead.
            mDuration = (TextView) findViewById(com.obvizo.v2.R.id.cell_duration_bottom);

        } else {
            mDuration = (TextView) findViewById(com.obvizo.v2.R.id.cell_duration_no_thumb);
        }

        /*Listen to pre-draw to adjust the subtitle line limit to the title's line count*/
        mTitle.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_title);
        mSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_subtitle);
        mImage = (ImageView)findViewById(com.obvizo.v2.R.id.cell_image);
    }

    @Override
    public void notifyDataSetChanged() {
        // Only sets a flag. The line limit is recomputed on the next pre-draw pass, once the title
        // has been laid out and its line count is known.
        isDataChanged = true;
    }

    @Override
    public boolean onPreDraw() {
        if (isDataChanged) {
            if (mTitle != null && mSubtitle != null) {
                //Subtitle gets the lines left by the title, at least one
                int maxSubtitle = 4 - mTitle.getLineCount();
                maxSubtitle = maxSubtitle > 0 ? maxSubtitle : 1;
                //Force refresh if needed text
                if (maxSubtitle != mSubtitle.getMaxLines()) {
                    mSubtitle.setMaxLines(maxSubtitle);
                    mSubtitle.invalidate();
                }
                //Refresh done
                isDataChanged = false;
            }
        }
        // Returning true lets the current draw go ahead; invalidate makes the new line limit show
        // on the following draw.
        return true;
    }
}
