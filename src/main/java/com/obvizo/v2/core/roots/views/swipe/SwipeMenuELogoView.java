/*
 * Builds the logo header of the swipe menu: the constructors inflate the logo layout, and initUI
 * finds the logo image, the logo title and their container, then styles them from the header
 * settings in the given params. Callers fill the image and text afterwards through the two
 * getters, which return null before initUI has run.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.zicabazac.R;

public class SwipeMenuELogoView extends RelativeLayout {
    
    private ImageView viewImageLogo;
    private GBTextView viewTextLogo;
    private LinearLayout viewsContainer;

    public SwipeMenuELogoView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.browsing_swipe_logo_layout, this, true);
    }

    public SwipeMenuELogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.browsing_swipe_logo_layout, this, true);
    }

    public SwipeMenuELogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.browsing_swipe_logo_layout, this, true);
    }
    
    public void initUI(SwipeBaseElementUIParams uiParams) {
        viewImageLogo = (ImageView) findViewById(com.obvizo.v2.R.id.iv_browsing_element_image_logo);
        viewTextLogo = (GBTextView) findViewById(com.obvizo.v2.R.id.tv_browsing_element_logo_title);
        viewsContainer = (LinearLayout) findViewById(com.obvizo.v2.R.id.layout_browsing_element_container);
        // Header alignment is applied both to the container, which positions the image and the
        // text, and to the text itself, which aligns the title within its own bounds.
        viewsContainer.setGravity(uiParams.mHeaderHorizontalAlignGravity);
        viewTextLogo.setGravity(uiParams.mHeaderHorizontalAlignGravity);
        // Logo height is capped by a dimension resource, and the whole view takes the header
        // background colour.
        viewImageLogo.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.browsing_swipe_logo_max_height));
        this.setBackgroundColor(uiParams.mHeaderBackgroundcolor);
    }
    
    public GBTextView getViewTextLogo() {
        return viewTextLogo;
    }
    
    public ImageView getViewImageLogo() {
        return viewImageLogo;
    }

}
