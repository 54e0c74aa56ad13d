/*
 * Builds one tappable shortcut icon in the swipe menu's shortcut row. initUI sizes and spaces a
 * single ImageView according to where the row sits (header, footer or body), loads the icon bitmap
 * from DataManager and tints it when it is not already coloured. Taps on the whole view are
 * forwarded, with the shortcut link, to the listener given in initUI.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.zicabazac.R;

public class SwipeMenuEShortcutChildView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "SwipeMenuEShortcutChildView";

    private GBBaseBrowsingElementShortcuts.ElementShortcutLink elementShortcutLink;
    private ImageView viewImageIcon;
    private GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener;

    public SwipeMenuEShortcutChildView(Context context) {
        super(context);
    }

    public SwipeMenuEShortcutChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuEShortcutChildView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initUI(SwipeMenuEShortcutView.SwipeShortcutUIParams uiParams, GBBaseBrowsingElementShortcuts.ElementShortcutLink elementShortcutLink, GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener, GBBaseBrowsingElementItem.BrowsingElementLocation browsingElementLocation, int sectionIndex, boolean isLast) {
        this.elementShortcutLink = elementShortcutLink;
        this.onElementIndicatorClickListener = onElementIndicatorClickListener;
        // No layout is inflated; the icon view is created on the first initUI only, so a repeated
        // call reuses it.
        if (viewImageIcon == null) {
            viewImageIcon = new ImageView(getContext());
            this.addView(viewImageIcon);
        }
        int horizontalAlign;
        // HEADER and FOOTER use their own alignment; every other location falls back to the body
        // alignment.
        switch (browsingElementLocation) {
            case HEADER:
                horizontalAlign = uiParams.mHeaderHorizontalAlignGravity;
                break;
            case FOOTER:
                horizontalAlign = uiParams.mFooterHorizontalAlignGravity;
                break;
            default:
                horizontalAlign = uiParams.mBodyHorizontalAlignGravity;
                break;
        }
        int sidesPadding;
        // Centred rows use one gap dimension and all other alignments use another.
        if (horizontalAlign == Gravity.CENTER_HORIZONTAL) {
            sidesPadding = getResources().getDimensionPixelSize(R.dimen.browsing_swipe_shortcut_align_centered_sides_padding);
        } else {
            sidesPadding = getResources().getDimensionPixelSize(R.dimen.browsing_swipe_shortcut_align_left_sides_padding);
        }
        // The cast works because adding the icon to this LinearLayout gave it LinearLayout params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewImageIcon.getLayoutParams();
        layoutParams.width = layoutParams.height = getResources().getDimensionPixelSize(R.dimen.browsing_swipe_shortcut_child_icon_size);
        // Gaps appear only between icons: with three icons and gap p, the first gets 0 left and p
        // right, the middle gets p on both sides, and the last gets p left and 0 right.
        layoutParams.rightMargin = isLast ? 0 : sidesPadding;
        layoutParams.leftMargin = sectionIndex == 0 ? 0 : sidesPadding;
        viewImageIcon.setLayoutParams(layoutParams);
        Bitmap currentIcon = DataManager.instance().getSettingsBitmap(elementShortcutLink.getIcon().getImageUrl());
        // Icons not marked as coloured are redrawn in the shortcut icon colour from the params.
        if (!elementShortcutLink.getIcon().isColored()) {
            currentIcon = UiUtils.createColoredBitmap(currentIcon, uiParams.shortcutsIconColor);
        }
        viewImageIcon.setImageBitmap(currentIcon);
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only clicks on this whole view are forwarded, and only when a listener was given.
        if (view == this) {
            if (onElementIndicatorClickListener != null) {
                onElementIndicatorClickListener.onClick(elementShortcutLink);
            }
        }
    }

}
