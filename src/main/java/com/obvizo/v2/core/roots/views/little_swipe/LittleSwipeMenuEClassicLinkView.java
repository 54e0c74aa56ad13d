/*
 * Row view for a classic link entry of the little swipe menu. Every constructor calls initLayout,
 * which inflates the row layout and stores its children in the public fields, so they can be used
 * right after construction. initUI then styles only the bullet counter from the UI params.
 * toggleBulletVisibility shows or hides that bullet and moves the icon down or back so it does not
 * sit under the bullet's background. The getters return the same objects as the public fields.
 */
package com.obvizo.v2.core.roots.views.little_swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.views.BulletCounterView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.zicabazac.R;

public class LittleSwipeMenuEClassicLinkView extends RelativeLayout {

    //Element infos
    public ViewGroup viewInfosContainer;
    /**
     * Like the other child fields, this is public and also returned by a getter. Both give the
     * same object, filled by initLayout.
     */
    public ImageView viewImageIcon;
    public GBTextView viewTextTitle;
    public ImageView viewImageBackground;
    public View viewBottomDivider;
    /**
     * Only sized and colored once initUI has run, so it should not be shown before that.
     */
    public BulletCounterView viewBulletCounter;

    public LittleSwipeMenuEClassicLinkView(Context context) {
        super(context);
        initLayout();
    }

    public LittleSwipeMenuEClassicLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public LittleSwipeMenuEClassicLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Called from every constructor. A subclass override therefore runs before that subclass's own
     * field initializers.
     */
    protected void initLayout() {

        // Attaches the row layout under this view, so the lookups below search the inflated
        // children.
        LayoutInflater.from(getContext()).inflate(com.obvizo.zicabazac.R.layout.browsing_little_swipe_classic_link_layout, this, true);

        viewInfosContainer = (ViewGroup)findViewById(com.obvizo.v2.R.id.layout_browsing_element_container);

        viewImageIcon = (ImageView)findViewById(com.obvizo.v2.R.id.iv_browsing_element_icon);

        viewTextTitle = (GBTextView)findViewById(com.obvizo.v2.R.id.tv_browsing_element_title);

        viewImageBackground = (ImageView)findViewById(com.obvizo.v2.R.id.iv_browsing_element_bg);

        viewBottomDivider = findViewById(com.obvizo.v2.R.id.v_browsing_bottom_divider);

        viewBulletCounter = (BulletCounterView) findViewById(com.obvizo.v2.R.id.view_bullet_counter);
    }

    /**
     * The bullet text size comes from a dimension resource, and its text and background colors
     * come from uiParams.
     */
    public void initUI(LittleSwipeBaseElementUIParams uiParams){

        //Bullet counter
        int bulletSize = getResources().getDimensionPixelSize(R.dimen.browsing_default_bullet_textsize);
        viewBulletCounter.initUI(bulletSize, uiParams.bulletColor, uiParams.bulletBackgroundColor);

    }

    /*
    * Getters
     */
    public ViewGroup getViewInfosContainer() {
        return viewInfosContainer;
    }

    public ImageView getViewImageIcon() {
        return viewImageIcon;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public ImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public View getViewBottomDivider() {
        return viewBottomDivider;
    }

    /**
     * Toggle the visibility of the bullet view
     * This method readjust the icon view margin to not be into the bullet background
     * @param showBullet
     *        true if the bullet view must to be shown false otherwise
     */
    public void toggleBulletVisibility(boolean showBullet){
        // Both branches edit the icon's RelativeLayout params, so the icon's parent in the layout
        // must be a RelativeLayout.
        if(showBullet){
            RelativeLayout.LayoutParams p=(RelativeLayout.LayoutParams)viewImageIcon.getLayoutParams();
            // The icon moves down by half the bullet size, so its top clears the bullet's
            // background. If that dimension resolves to 10 px, the top margin becomes 10 px.
            p.topMargin = getResources().getDimensionPixelSize(R.dimen.browsing_default_bullet_halfsize);
            viewImageIcon.setLayoutParams(p);
            viewBulletCounter.setVisibility(VISIBLE);
        }
        else{
            RelativeLayout.LayoutParams p=(RelativeLayout.LayoutParams)viewImageIcon.getLayoutParams();
            // Resets the margin, so hiding the bullet undoes the shift made when it was shown.
            p.topMargin = 0;
            viewImageIcon.setLayoutParams(p);
            // GONE rather than INVISIBLE, so the hidden bullet takes no space in the layout.
            viewBulletCounter.setVisibility(GONE);
        }
    }
}
