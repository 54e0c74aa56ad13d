/*
 * Logo row at the top of the little swipe menu. Each constructor inflates the logo layout. initUI
 * stores the logo image view and paints this row with the header background color.
 * getViewImageLogo returns null before initUI.
 */
package com.obvizo.v2.core.roots.views.little_swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.zicabazac.R;

public class LittleSwipeMenuELogoView extends LinearLayout {

    private ImageView viewImageLogo;

    public LittleSwipeMenuELogoView(Context context) {
        super(context);

        // getContext() returns the context just passed to super, so this matches inflating with
        // context.
        LayoutInflater.from(getContext()).inflate(R.layout.browsing_little_swipe_logo_layout, this, true);
    }

    public LittleSwipeMenuELogoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.browsing_little_swipe_logo_layout, this, true);
    }

    public LittleSwipeMenuELogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.browsing_little_swipe_logo_layout, this, true);
    }

    public void initUI(LittleSwipeBaseElementUIParams uiParams){

        viewImageLogo = (ImageView)findViewById(com.obvizo.v2.R.id.iv_browsing_element_image_logo);
        // Uses the header color, not the footer color, so the logo blends with the header area.
        setBackgroundColor(uiParams.mHeaderBackgroundcolor);
    }

    public ImageView getViewImageLogo() {
        return viewImageLogo;
    }
}
