/*
 * Draws a horizontal separator line. Each constructor only inflates the separator layout into this
 * view. initUI must then be called to look up the line and its container and to apply the height
 * and color from the separator element. Both getters return null until initUI has run.
 */
package com.obvizo.v2.core.roots.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementSeparator;
import com.obvizo.zicabazac.R;

/**
 * This view is used for drawing a "separator" line.
 * The color and height of the line are taken from the separator element
 * passed to initUI.
 */
public class CommonMenuESeparatorView extends RelativeLayout {

    /**
     * Set in initUI and read only there, apart from the getters.
     */
    private FrameLayout viewLineSeparator;
    private LinearLayout viewRootContainer;

    public CommonMenuESeparatorView(Context context) {
        super(context);

        // Inflating with attachToRoot true puts the layout's children directly under this view, so
        // the findViewById calls in initUI can find them.
        LayoutInflater.from(context).inflate(com.obvizo.zicabazac.R.layout.browsing_common_separator_layout, this, true);
    }

    public CommonMenuESeparatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(com.obvizo.zicabazac.R.layout.browsing_common_separator_layout, this, true);
    }

    public CommonMenuESeparatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(com.obvizo.zicabazac.R.layout.browsing_common_separator_layout, this, true);
    }

    /**
     * This method init the UI
     * @param separator the separator parameters
     */
    public void initUI(GBBaseBrowsingElementSeparator separator) {
        viewLineSeparator = (FrameLayout)findViewById(com.obvizo.v2.R.id.root_separator_line);
        viewRootContainer = (LinearLayout)findViewById(com.obvizo.v2.R.id.root_separator_container);

        // The cast holds only while the line's parent in the layout is a LinearLayout, because the
        // params class follows the parent type.
        LinearLayout.LayoutParams separatorFrameLayoutParams = (LinearLayout.LayoutParams)viewLineSeparator.getLayoutParams();
        // The element's int height is used unchanged as the layout height, which Android reads in
        // pixels.
        separatorFrameLayoutParams.height = separator.getHeight();
        separatorFrameLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Setting the params back, rather than only editing them, makes the view request a new
        // layout with the new height.
        viewLineSeparator.setLayoutParams(separatorFrameLayoutParams);

        viewLineSeparator.setBackgroundColor(separator.getColor());

        // Centers the line inside its container, for example when the container is taller than the
        // line.
        viewRootContainer.setGravity(Gravity.CENTER);

        invalidate();
    }

    /*
    * Getters
     */
    public FrameLayout getViewLineSeparator() {
        return viewLineSeparator;
    }

    public LinearLayout getViewRootContainer() {
        return viewRootContainer;
    }
}
