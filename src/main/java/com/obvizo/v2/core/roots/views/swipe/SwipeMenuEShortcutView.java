/*
 * Hosts a row of shortcut icons in the swipe menu. The constructors inflate the row layout, and
 * initUI must then run to look up the icon container and set the side padding from the margin that
 * matches the element's location. addShortcutChild builds one SwipeMenuEShortcutChildView per call
 * and appends it, so the caller decides the order, the first index and the last flag. The nested
 * SwipeShortcutUIParams carries the shortcut font and icon colour next to the base parameters.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.zicabazac.R;

public class SwipeMenuEShortcutView extends RelativeLayout {

    private LinearLayout viewShortcutsContainer;

    public SwipeMenuEShortcutView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.browsing_swipe_shortcut_layout, this, true);
    }

    public SwipeMenuEShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.browsing_swipe_shortcut_layout, this, true);
    }

    public SwipeMenuEShortcutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.browsing_swipe_shortcut_layout, this, true);
    }

    public void initUI(SwipeShortcutUIParams uiParams, GBBaseBrowsingElementShortcuts elementShortcuts, GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener gbBrowsingElementIndicatorListener) {
        viewShortcutsContainer = (LinearLayout) findViewById(com.obvizo.v2.R.id.linear_shortcuts_container);
        // Both paddings start at the default element padding; the vertical one is never changed,
        // and the side one keeps the default for any location not listed below.
        int leftPadding = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
        int verticalPadding = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
        // Header, body or root, and footer each take their own left margin, which is also used for
        // the right side; for example, a left margin of 24 gives 24 pixels on both sides.
        switch (elementShortcuts.getBrowsingElementLocation()) {
            case HEADER:
                leftPadding = uiParams.mHeaderMarginLeft;
                break;
            case BODY:
            case ROOT:
                leftPadding = uiParams.mBodyMarginLeft;
                break;
            case FOOTER:
                leftPadding = uiParams.mFooterMarginLeft;
                break;
        }
        this.setPadding(leftPadding, verticalPadding, leftPadding, verticalPadding);
    }

    /**
     * Needs initUI first, because the container is looked up there; each call appends one child at
     * the end of the container.
     */
    public void addShortcutChild(SwipeShortcutUIParams uiParams, GBBaseBrowsingElementShortcuts.ElementShortcutLink elementShortcutLink, GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener, GBBaseBrowsingElementItem.BrowsingElementLocation browsingElementLocation, int sectionIndex, boolean isLast) {
        SwipeMenuEShortcutChildView swipeMenuEShortcutChildView = new SwipeMenuEShortcutChildView(this.getContext());
        swipeMenuEShortcutChildView.initUI(uiParams, elementShortcutLink, onElementIndicatorClickListener, browsingElementLocation, sectionIndex, isLast);
        viewShortcutsContainer.addView(swipeMenuEShortcutChildView);
    }

    public LinearLayout getViewShortcutsContainer() {
        return viewShortcutsContainer;
    }

    /**
     * Base UI parameters plus the shortcut title font, the icon colour and the location, filled by
     * generateParameters from the shortcut element passed to the constructor.
     */
    public static class SwipeShortcutUIParams extends SwipeBaseElementUIParams {

        public GBSettingsFont shortcutsTitleFont;
        public int shortcutsIconColor;
        public GBBaseBrowsingElementItem.BrowsingElementLocation browsingElementLocation;
        private GBBaseBrowsingElementShortcuts elementShortcut;

        public SwipeShortcutUIParams(GBBaseBrowsingElementShortcuts elementShortcut) {
            this.elementShortcut = elementShortcut;
        }

        @Override
        public SwipeShortcutUIParams generateParameters(BrowsingSettings.GBBrowsingModeType mode, GBBaseBrowsingElementItem.BrowsingElementLocation browsingElementLocation) {
            // Base fields are filled first; with a null shortcut element only they are set, and
            // the three shortcut fields keep their defaults. Returns itself so the call can be
            // chained.
            super.generateParameters(mode, browsingElementLocation);
            if (elementShortcut != null) {
                this.shortcutsTitleFont = elementShortcut.getTitleFont();
                this.shortcutsIconColor = elementShortcut.getIconColor();
                this.browsingElementLocation = browsingElementLocation;
            }
            return this;
        }
    }
}
