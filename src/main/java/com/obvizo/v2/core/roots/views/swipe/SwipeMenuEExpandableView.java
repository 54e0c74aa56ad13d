/*
 * Shows a menu row whose classic link view sits above a container of child rows that can slide
 * open and shut. initUI must run first: it stores the section id, builds the shared
 * ExpandableUIParams margins once, and reads from Settings whether the section has targets
 * (expandable) and whether it is linkable. switchOpenedMenu then drives the container. Opening
 * builds one SwipeMenuEExpandableChildView per target, measures them and animates the height up.
 * Closing animates the height to zero and then empties the container. The menuIsOpened and
 * menuIsClosing flags keep the two animations from overlapping.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;

public class SwipeMenuEExpandableView extends RelativeLayout{
    
    private boolean                        hasIcon;
    private SwipeMenuEClassicLinkView      mViewClassicLink;
    /**
     * Holds the child rows; it is filled only while the menu opens and is emptied again when the
     * collapse animation ends.
     */
    private LinearLayout                   mViewChildsContainer;
    private ExpandableUIParams             uiParams;
    /**
     * Target state of the last accepted switch; it flips as soon as an animation starts, not when
     * it ends.
     */
    private boolean                        menuIsOpened;
    private String                         sectionId;
    private boolean                        isExpandable;
    private boolean                        isLinkable;
    /**
     * Selection state passed through unchanged to every child row created on opening.
     */
    private LiveData<Boolean>                      isMenuElementSelected;
    
    private final int LAYOUT_ID = R.layout.browsing_swipe_expandable_container_layout;
    /**
     * True from the start of a collapse until its animation ends; while it is set,
     * switchOpenedMenu ignores every call.
     */
    private boolean menuIsClosing = false;
    
    
    public SwipeMenuEExpandableView(Context context) {
        super(context);
        initLayout();
    }
    
    public SwipeMenuEExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }
    
    public SwipeMenuEExpandableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }
    
    /**
     * Initialisation du Layout (inflate du XML)
     */
    private void initLayout(){
        // Inflates the container layout into this view and caches the two sub-views; runs from
        // each constructor, so both fields are set before initUI.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(LAYOUT_ID, this, true);
        mViewChildsContainer = (LinearLayout) findViewById(R.id.view_container);
        mViewClassicLink = (SwipeMenuEClassicLinkView) findViewById(com.obvizo.v2.R.id.view_classic_link);
        this.menuIsOpened = false;
    }
    
    /**
     * Méthode d'initialisation de la vue (drawings des images , des textes , ...)
     */
    public void initUI(String sectionId, SwipeBaseElementUIParams uiParams, SwipeBrowsingElementClassicLink browsingElementClassicLink, LiveData<Boolean> isMenuElementSelected) {
        this.isMenuElementSelected = isMenuElementSelected;
        this.sectionId = sectionId;
        // Margins are computed only on the first call; later calls keep the existing
        // ExpandableUIParams, including any leftExtraMargin from setHasIcon, and only reapply
        // them.
        if (this.uiParams == null) {
            this.uiParams = new ExpandableUIParams(uiParams, browsingElementClassicLink);
            this.uiParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
            this.uiParams.horizontalAlign = uiParams.mBodyHorizontalAlignGravity;
            int padding = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
            // Centred rows get no side margins; any other alignment uses the body left margin from
            // the parent params and the default element padding on the right.
            if (this.uiParams.horizontalAlign != Gravity.CENTER_HORIZONTAL) {
                this.uiParams.leftMargin = uiParams.mBodyMarginLeft;
                this.uiParams.rightMargin = padding;
            } else {
                this.uiParams.rightMargin = this.uiParams.leftMargin = 0;
            }
        }
        // Padding is applied on every call, so the link view always reflects the stored margins.
        mViewClassicLink.setPadding(this.uiParams.leftMargin, 0, this.uiParams.rightMargin, 0);
        mViewClassicLink.initUI(uiParams);
        String[] targets = Settings.getGbsettingsSectionsTargets(this.sectionId);
        // A section is expandable only when Settings lists at least one target for it; a null or
        // empty array leaves it flat.
        this.isExpandable = targets != null && targets.length > 0;
        // Commerce collection sections are not linkable; every other section type is.
        this.isLinkable = (Settings.getGbsettingsSectionsType(this.sectionId) == SettingsConstants.ModuleType.COMMERCE_COLLECTIONS ? false : true);
    }
    
    public ViewGroup getViewLayoutContent() {
        return mViewClassicLink.getViewLayoutContent();
    }
    
    public ImageView getViewImageBackground() {
        return mViewClassicLink.getViewImageBackground();
    }
    
    public SwipeMenuEClassicLinkView getViewClassicLink() {
        return this.mViewClassicLink;
    }
    
    /**
     * Grows the child container from 0 to targetHeight pixels over 300 ms with an accelerating
     * curve, rewriting its layout height on each frame.
     */
    public void expandViewAnimation(final int targetHeight) {
        ValueAnimator va = ValueAnimator.ofInt(0, targetHeight);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(final ValueAnimator animation) {
                // Made visible on each frame because the container is GONE after a previous
                // collapse.
                mViewChildsContainer.setVisibility(View.VISIBLE);
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mViewChildsContainer.getLayoutParams();
                layoutParams.height = value;
                mViewChildsContainer.setLayoutParams(layoutParams);
                mViewChildsContainer.requestLayout();
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.play(va);
        // The duration set on the AnimatorSet applies to the animator it plays.
        set.setDuration(300);
        va.setInterpolator(new AccelerateInterpolator());
        set.start();
    }
    
    /**
     * Shrinks the container from its current measured height to 0 over 300 ms, then hides it and
     * removes its children, so the next opening rebuilds them from Settings.
     */
    public void collapseViewAnimation() {
        ValueAnimator va = ValueAnimator.ofInt(mViewChildsContainer.getMeasuredHeight(), 0);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(final ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mViewChildsContainer.getLayoutParams();
                layoutParams.height = value;
                mViewChildsContainer.setLayoutParams(layoutParams);
                mViewChildsContainer.requestLayout();
            }
        });
        va.addListener(new ValueAnimator.AnimatorListener() {
            
            @Override
            public void onAnimationStart(Animator animation) {
                
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
                
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing menuIsClosing here is what lets switchOpenedMenu accept its next call.
                mViewChildsContainer.setVisibility(View.GONE);
                mViewChildsContainer.removeAllViews();
                menuIsClosing = false;
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
                
            }
        });
        va.setInterpolator(new AccelerateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(va);
        set.setDuration(300);
        set.start();
    }
    
    /**
     * Opens the child list when state is true and closes it when false; a call that asks for the
     * current state, or that arrives while a collapse is still running, does nothing.
     */
    public void switchOpenedMenu(final boolean state) {
        if (menuIsOpened != state) {
            if (!menuIsClosing) {
                if (state) {
                    // List holding only this container, handed to each child view built below.
                    ArrayList<LinearLayout> nestedScrollingViews = new ArrayList<LinearLayout>();
                    nestedScrollingViews.add(mViewChildsContainer);
                    // Targets are read again from Settings; the loop needs a non-null array, which
                    // holds when initUI found this section expandable.
                    String[] targets = Settings.getGbsettingsSectionsTargets(this.sectionId);
                    for (int i = 0; i < targets.length; i++) {
                        String sectionID = targets[i];
                        SwipeMenuEExpandableChildView.UIParams childUIParams = new SwipeMenuEExpandableChildView.UIParams(sectionID, this.uiParams.browsingElementExpandable, this.uiParams.parentUIParams);
                        childUIParams.targets = Settings.getGbsettingsSectionsTargets(sectionID);
                        // The element's overridable title font is used when the element is
                        // overridable, otherwise the parent's overridable title font; the clone is
                        // what gets resized below.
                        childUIParams.titleFont = GBSettingsFont.CloneGBSettinsFont(this.uiParams.browsingElementExpandable.isOverridable() ? this.uiParams.browsingElementExpandable.getOverridableTitlefont() : this.uiParams.parentUIParams.mOverridableTitleFont);
                        childUIParams.minimumHeight = this.getMinimumHeight();
                        childUIParams.childLevel = 1;
                        // Children use a font two sizes smaller, never below 12: size 16 becomes
                        // 14, while size 13 gives 11 and is raised to 12.
                        int newSize = childUIParams.titleFont.getSize() - 2;
                        if (newSize >= 12) {
                            childUIParams.titleFont.setSize(newSize);
                        } else {
                            childUIParams.titleFont.setSize(12);
                        }
                        childUIParams.sectionId = sectionID;
                        childUIParams.gravity = this.uiParams.horizontalAlign;
                        childUIParams.bottomMargin = this.uiParams.bottomMargin;
                        childUIParams.rightMargin = this.uiParams.rightMargin;
                        // Children are indented by the parent's left margin plus the icon offset
                        // from setHasIcon, for example 24 + 40 = 64 pixels.
                        childUIParams.leftMargin = this.uiParams.leftMargin + this.uiParams.leftExtraMargin;
                        // A child can expand further only when it has targets and its own section
                        // is a commerce collection; the linkable rule matches the parent's.
                        childUIParams.isExpandable = childUIParams.targets != null && childUIParams.targets.length > 0 && (Settings.getGbsettingsSectionsType(sectionID) == SettingsConstants.ModuleType.COMMERCE_COLLECTIONS);
                        childUIParams.isLinkable = (Settings.getGbsettingsSectionsType(sectionID) == SettingsConstants.ModuleType.COMMERCE_COLLECTIONS ? false : true);
                        SwipeMenuEExpandableChildView swipeMenuEExpandableChildView = new SwipeMenuEExpandableChildView(getContext(), nestedScrollingViews);
                        swipeMenuEExpandableChildView.initUI(childUIParams, isMenuElementSelected);
                        mViewChildsContainer.addView(swipeMenuEExpandableChildView);
                    }
                    // Measuring with UNSPECIFIED specs yields the natural height of all the
                    // children, which becomes the end value of the expand animation.
                    mViewChildsContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    expandViewAnimation(mViewChildsContainer.getMeasuredHeight());
                } else {
                    // The flag is set before the animation, so further open or close calls are
                    // dropped until onAnimationEnd clears it.
                    menuIsClosing = true;
                    collapseViewAnimation();
                }
                // Recorded immediately, so isMenuIsOpened reports the requested state while the
                // animation is still running.
                menuIsOpened = state;
            }
        }
    }
    
    public boolean isMenuIsOpened() {
        return menuIsOpened;
    }
    
    public boolean isExpandable() {
        return isExpandable;
    }
    
    public boolean isLinkable() {
        return this.isLinkable;
    }
    
    /**
     * Creates the ExpandableUIParams holder when none exists yet, without computing margins; an
     * existing holder is kept as it is.
     */
    public void setSwipeBrowsingElementClassicLink(SwipeBaseElementUIParams uiParams, SwipeBrowsingElementClassicLink browsingElementClassicLink) {
        if (this.uiParams == null) {
            this.uiParams = new ExpandableUIParams(uiParams, browsingElementClassicLink);
        }
    }
    
    /**
     * Needs uiParams to exist, so initUI or setSwipeBrowsingElementClassicLink must run first.
     * With an icon and left alignment, children are shifted by the icon width plus its right
     * margin, e.g. 32 + 8 = 40 pixels; otherwise the shift is 0 and the container's left padding
     * is cleared.
     */
    public void setHasIcon(boolean state) {
        hasIcon = state;
        if (hasIcon && this.uiParams.horizontalAlign == Gravity.LEFT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewClassicLink.getViewImageIcon().getLayoutParams();
            this.uiParams.leftExtraMargin = layoutParams.width + layoutParams.rightMargin;
        } else {
            this.uiParams.leftExtraMargin = 0;
            mViewChildsContainer.setPadding(0, mViewChildsContainer.getPaddingTop(), mViewChildsContainer.getPaddingRight(), mViewChildsContainer.getPaddingBottom());
        }
    }
    
    /**
     * Mutable layout values shared between this view and the child rows it builds; leftExtraMargin
     * stays 0 until setHasIcon changes it.
     */
    public class ExpandableUIParams {
        public int horizontalAlign;
        public int bottomMargin;
        public int rightMargin;
        public int leftMargin;
        public int leftExtraMargin = 0;
        public SwipeBrowsingElementClassicLink browsingElementExpandable;
        public SwipeBaseElementUIParams parentUIParams;
        
        public ExpandableUIParams(SwipeBaseElementUIParams parentUIParams, SwipeBrowsingElementClassicLink browsingElementExpandable) {
            super();
            this.browsingElementExpandable = browsingElementExpandable;
            this.parentUIParams = parentUIParams;
        }
    }
    
}
