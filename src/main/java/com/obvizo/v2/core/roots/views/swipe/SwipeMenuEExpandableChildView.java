/*
 * A nested, expandable row in the swipe browsing menu. It shows a section title. When tapped, it
 * either builds child rows from the section's targets or sends open-section and select-element
 * actions. onClick does nothing until initUI has stored the UIParams. A child row gets its
 * ancestors' child containers plus this row's own container, so every enclosing container grows or
 * shrinks with it. Selection highlighting comes from a LiveData that all rows share, checked
 * against the hosting activity's current menu entry and origin key.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows nest recursively: expanding a row adds new instances of this same class to its child
 * container, one per target section.
 */
public class SwipeMenuEExpandableChildView extends RelativeLayout implements View.OnClickListener
{
    private static final String TAG = SwipeMenuEExpandableChildView.class.getSimpleName();

    /**
     * Assigned by initUI and null before it, which makes onClick ignore clicks; switchOpenedMenu
     * also writes minimumHeight back into it.
     */
    private UIParams uiParams;

    private ImageView mIVTitleBackground;
    private GBTextView mTVTitle;

    /**
     * menuIsOpened records the requested state and flips when an animation starts. menuIsClosing
     * blocks any toggle until the collapse animation's end callback clears it.
     */
    private boolean menuIsOpened;
    private boolean menuIsClosing = false;
    /**
     * Ancestor child containers, outermost first. Each level copies its parent's list and appends
     * its own container, and expand and collapse resize every entry.
     */
    private ArrayList<LinearLayout> mParentsContainers;

    private ViewGroup mViewTitleContainer;
    private LinearLayout mViewChildsContainer;
    /**
     * The same LiveData instance is handed unchanged to every descendant row, so one update
     * re-evaluates the highlight of the whole tree.
     */
    private LiveData<Boolean> isMenuElementSelected;

    /**
     * Natural height of the child container measured at the last expansion.
     */
    private int addedHeight;

    /**
     * Inflates with attachToRoot true, so the views found by id are children of this row; the
     * whole row then acts as its own click target.
     */
    private void initLayout() {

        LayoutInflater.from(getContext()).inflate(R.layout.browsing_swipe_expandable_child_layout, this, true);

        mViewTitleContainer = findViewById(com.obvizo.v2.R.id.view_title_container);

        mIVTitleBackground = findViewById(com.obvizo.v2.R.id.iv_browsing_element_bg);
        mTVTitle = findViewById(com.obvizo.v2.R.id.tv_title);
        mViewChildsContainer = findViewById(com.obvizo.v2.R.id.view_list_container);

        menuIsOpened = false;

        setOnClickListener(this);
    }

    public SwipeMenuEExpandableChildView(Context context) {
        super(context);
        initLayout();
    }

    public SwipeMenuEExpandableChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public SwipeMenuEExpandableChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Constructor used for child rows; the other constructors leave mParentsContainers unset.
     */
    public SwipeMenuEExpandableChildView(Context context, ArrayList<LinearLayout> parentsContainers) {
        super(context);
        initLayout();
        mParentsContainers = parentsContainers;
    }

    /**
     * Per-row configuration; rows below the first level get theirs from generateNextLevel.
     */
    public static class UIParams {
        public String originKey;
        public String sectionId;
        public String[] targets;
        public boolean isExpandable;
        public boolean isLinkable;
        public int childLevel;

        public SwipeBaseElementUIParams parentUIParams;
        public SwipeBrowsingElementClassicLink browsingElementExpandable;

        public GBSettingsFont titleFont;
        public int gravity;
        public int bottomMargin;
        public int leftMargin;
        public int rightMargin;
        public int minimumHeight;

        /**
         * Falls back to sectionId when originKey fails Utils.isStringValid.
         */
        public String getOriginKey() {

            if (Utils.isStringValid(originKey)) {
                return originKey;
            }

            return sectionId;
        }

        /**
         * Both keys start as the same value; targets stay null, childLevel 0 and both flags false
         * unless set afterwards.
         */
        public UIParams(String originKey, SwipeBrowsingElementClassicLink browsingElement, SwipeBaseElementUIParams uiParams) {
            this.originKey = originKey;
            this.sectionId = originKey;
            this.parentUIParams = uiParams;
            this.browsingElementExpandable = browsingElement;
        }

        /**
         * Example: a parent with originKey "menu" and childLevel 0, with Id "s2", gives originKey
         * "menu_s2" and childLevel 1. A target is expandable only if it has targets and its type
         * is COMMERCE_COLLECTIONS, and linkable only if its type is not. So a collection without
         * targets neither expands nor links.
         */
        public static UIParams generateNextLevel(String Id, UIParams params) {
            UIParams uiParams = new UIParams(Id, params.browsingElementExpandable, params.parentUIParams);

            uiParams.sectionId = Id;
            uiParams.originKey = params.originKey + "_" + uiParams.sectionId;
            uiParams.targets = Settings.getGbsettingsSectionsTargets(Id);
            uiParams.childLevel = params.childLevel + 1;
            uiParams.isExpandable = uiParams.targets != null && uiParams.targets.length > 0 && Settings.getGbsettingsSectionsType(Id) == SettingsConstants.ModuleType.COMMERCE_COLLECTIONS;
            uiParams.isLinkable = Settings.getGbsettingsSectionsType(Id) != SettingsConstants.ModuleType.COMMERCE_COLLECTIONS;

            // The source font comes from the shared element or the shared parent params, not from
            // the parent row's reduced titleFont, so each level's size is reduced from the same
            // base.
            GBSettingsFont parentFont = params.browsingElementExpandable.isOverridable() ?
                                params.browsingElementExpandable.getOverridableTitlefont() :
                                params.parentUIParams.mOverridableTitleFont;

            // The size change below is applied to the object CloneGBSettinsFont returns, not to
            // parentFont itself.
            uiParams.titleFont = GBSettingsFont.CloneGBSettinsFont(parentFont);
            uiParams.gravity = params.gravity;
            uiParams.bottomMargin = params.bottomMargin;
            uiParams.leftMargin = params.leftMargin;
            uiParams.rightMargin = params.rightMargin;
            uiParams.minimumHeight = params.minimumHeight;

            // Negative bottom margins are clamped to zero for child rows.
            if (uiParams.bottomMargin < 0) {
                uiParams.bottomMargin = 0;
            }


            // Decrement Font size if needed
            int fontSize = uiParams.titleFont.getSize() - 2*uiParams.childLevel;
            // Size drops by 2 per level with a floor of 12. A base of 18 gives 14 at level 2; at
            // level 4, 10 is raised to 12.
            if (fontSize >= 12) {
                uiParams.titleFont.setSize(fontSize);
            } else {
                uiParams.titleFont.setSize(12);
            }

            return uiParams;
        }

    }

    /**
     * Call once per row: each call registers another observer. The unreduced source font is set
     * here, and the level-adjusted titleFont is applied only when the LiveData delivers a value to
     * updateSelectedUI.
     */
    public void initUI(UIParams uiParams, LiveData<Boolean> isMenuElementSelected) {
        this.uiParams = uiParams;

        GBLog.d(TAG, "originKey: " + uiParams.getOriginKey());

        this.isMenuElementSelected = isMenuElementSelected;


        mTVTitle.setGBSettingsFont(uiParams.browsingElementExpandable.isOverridable() ?
                                     uiParams.browsingElementExpandable.getOverridableTitlefont() :
                                     uiParams.parentUIParams.mOverridableTitleFont);

        mTVTitle.setText(Settings.getGbsettingsSectionsTitle(uiParams.sectionId));
        mTVTitle.setGravity(uiParams.gravity | Gravity.CENTER_VERTICAL);
        mViewChildsContainer.setGravity(uiParams.gravity);
        mTVTitle.setMinimumHeight(uiParams.minimumHeight);

        int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
        // Exact equality with Gravity.LEFT: left padding and the indent below apply only when
        // gravity is LEFT alone, not LEFT combined with other flags.
        mViewChildsContainer.setPadding(uiParams.gravity == Gravity.LEFT ? padding : 0, padding, 0, 0);
        mTVTitle.setPadding(uiParams.leftMargin, 0, uiParams.rightMargin, 0);

        RelativeLayout.LayoutParams paramsChild = (RelativeLayout.LayoutParams)mViewChildsContainer.getLayoutParams();
        // Left-aligned menus indent the children 15dp under the title.
        paramsChild.leftMargin = uiParams.gravity == Gravity.LEFT ? UiUtils.convertDpToPixel(15.0f) : 0;
        mViewChildsContainer.setLayoutParams(paramsChild);

        final SwipeMenuEExpandableChildView.UIParams finalUiParams = uiParams;

        // The context must implement LifecycleOwner; LiveData stops delivering to this observer
        // once that owner is destroyed.
        isMenuElementSelected.observe((LifecycleOwner)getContext(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

                // The row is active only when the emitted value is true and the host is an
                // AbsRootBrowsingActivity. The activity's menu entry must equal sectionId,
                // ignoring case, and its origin key must be unset or equal this row's origin key.
                // Any other host context never highlights.
                final boolean isSameActivity = getContext() instanceof AbsRootBrowsingActivity;
                boolean isActive = false;
                if (isSameActivity) {
                    final String activityMenuKey = ((AbsRootBrowsingActivity) getContext()).getCurrentMenuEntry();
                    final String originKey = ((AbsRootBrowsingActivity) getContext()).getOriginKey();
                    boolean isSectionIDSame = Utils.isStringValid(activityMenuKey) && activityMenuKey.equalsIgnoreCase(finalUiParams.sectionId);
                    boolean isOriginKeySame = !Utils.isStringValid(originKey) || originKey.equalsIgnoreCase(finalUiParams.getOriginKey());
                    isActive = isSectionIDSame && isOriginKeySame;
                }

                updateSelectedUI(isActive && aBoolean);
            }
        });
    }

    /**
     * With an overridable element, only the title container's color changes. Otherwise the
     * selected color or transparency is set, and a valid selected image replaces the color with a
     * bitmap over a transparent container.
     */
    private void updateSelectedUI(boolean isActive) {

        mTVTitle.setGBSettingsFont(uiParams.titleFont);
        mTVTitle.useSelectedColor(isActive);
        if (uiParams.browsingElementExpandable.isOverridable()) {
            int bgColor = isActive ? uiParams.browsingElementExpandable.getOverridableSelectedBackgroundColor() : uiParams.browsingElementExpandable.getOverridableBackgroundColor();
            mViewTitleContainer.setBackgroundColor(bgColor);
        } else {
            mViewTitleContainer.setBackgroundColor(isActive ?
                    uiParams.parentUIParams.mOverridableSelectedBackgroundcolor :
                    Color.TRANSPARENT);

            if (uiParams.parentUIParams.mSelectedBackgroundimage != null
                    && uiParams.parentUIParams.mSelectedBackgroundimage.isValid()
                    && isActive) {
                // isActive is already true inside this branch, so the bitmap is always looked up
                // by the image URL here.
                Bitmap bmpBg = isActive ? DataManager.instance().getSettingsBitmap(uiParams.parentUIParams.mSelectedBackgroundimage.getImageUrl()) : null;
                mIVTitleBackground.setImageBitmap(bmpBg);
                mViewTitleContainer.setBackgroundColor(Color.TRANSPARENT);
                mIVTitleBackground.setVisibility(View.VISIBLE);
            } else {
                mIVTitleBackground.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Order matters for linkable rows: the section is opened first, then the menu element owning
     * this tree is selected with false.
     */
    @Override
    public void onClick(View v) {

        if (uiParams != null) {

            // A row that is neither expandable nor linkable ignores taps.
            if (uiParams.isExpandable) {
                switchOpenedMenu(!menuIsOpened);
            } else if (uiParams.isLinkable) {
                BrowsingMenuControllerHelper.sendOpenSectionAction(v.getContext(), uiParams.sectionId, uiParams.originKey);
                BrowsingMenuControllerHelper.sendSelectElementAction(v.getContext(), uiParams.browsingElementExpandable.getElementId(), false);
            }
        }
    }

    /**
     * Every ancestor container grows from its measured height by addedHeight while this row's
     * container grows from 0 to addedHeight, all in one 300 ms set. Example: ancestors at 200 and
     * 500 px with addedHeight 120 end at 320 and 620 px.
     */
    public void expandViewAnimation(int addedHeight) {
        List<Animator> animators = new ArrayList<>();
        for(final LinearLayout linearParent: mParentsContainers) {
            ValueAnimator parentAnimator = ValueAnimator.ofInt(linearParent.getMeasuredHeight(), linearParent.getMeasuredHeight() + addedHeight);
            parentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = linearParent.getLayoutParams();
                    // Writing a fixed pixel height on each frame leaves the container pinned at
                    // that explicit height after the animation ends.
                    layoutParams.height = value;
                    linearParent.setLayoutParams(layoutParams);
                    linearParent.requestLayout();
                }
            });
            parentAnimator.setInterpolator(new AccelerateInterpolator());
            animators.add(parentAnimator);
        }

        ValueAnimator childAnimator = ValueAnimator.ofInt(0, addedHeight);
        childAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Setting VISIBLE on every frame makes the container reappear on the first frame
                // after a collapse left it GONE.
                mViewChildsContainer.setVisibility(VISIBLE);
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mViewChildsContainer.getLayoutParams();
                layoutParams.height = value;
                mViewChildsContainer.setLayoutParams(layoutParams);
                mViewChildsContainer.requestLayout();
            }
        });

        childAnimator.setInterpolator(new AccelerateInterpolator());
        animators.add(childAnimator);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animators);
        animSet.setDuration(300);

        animSet.start();
    }

    /**
     * Each ancestor shrinks by this container's current measured height while the container itself
     * shrinks to 0, mirroring expandViewAnimation.
     */
    public void collapseViewAnimation() {
        List<Animator> animators = new ArrayList<>();
        for(final LinearLayout linearParent: mParentsContainers) {
            ValueAnimator parentAnimator = ValueAnimator.ofInt(linearParent.getMeasuredHeight(), linearParent.getMeasuredHeight() - mViewChildsContainer.getMeasuredHeight());
            parentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = linearParent.getLayoutParams();
                    layoutParams.height = value;
                    linearParent.setLayoutParams(layoutParams);
                    linearParent.requestLayout();
                }
            });
            parentAnimator.setInterpolator(new AccelerateInterpolator());
            animators.add(parentAnimator);
        }

        ValueAnimator childAnimator = ValueAnimator.ofInt(mViewChildsContainer.getMeasuredHeight(), 0);
        childAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mViewChildsContainer.getLayoutParams();
                layoutParams.height = value;
                mViewChildsContainer.setLayoutParams(layoutParams);
                mViewChildsContainer.requestLayout();
            }
        });

        // Only the end callback does work; it hides and empties the container so the next
        // expansion rebuilds fresh child rows, then unlocks toggling.
        childAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mViewChildsContainer.setVisibility(GONE);
                mViewChildsContainer.removeAllViews();
                menuIsClosing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        childAnimator.setInterpolator(new AccelerateInterpolator());
        animators.add(childAnimator);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animators);
        animSet.setDuration(300);
        animSet.start();
    }

    /**
     * Requests matching the current state, or arriving while a collapse runs, are ignored.
     * Children receive the ancestors plus this container, so their own expansions also resize this
     * row and everything above it.
     */
    private void switchOpenedMenu(boolean isMenuOpen) {
        if (menuIsOpened != isMenuOpen && !menuIsClosing) {

            ArrayList<LinearLayout> parentsContainers = new ArrayList<>(mParentsContainers);
            parentsContainers.add(mViewChildsContainer);
            if (isMenuOpen) {
                for(String target: uiParams.targets) {

                    SwipeMenuEExpandableChildView childEntry = new SwipeMenuEExpandableChildView(getContext(), parentsContainers);

                    // Each child inherits this title's minimum height through this row's own
                    // params, so all levels keep the same row height.
                    uiParams.minimumHeight = mTVTitle.getMinimumHeight();
                    UIParams uiParams = UIParams.generateNextLevel(target, this.uiParams);
                    childEntry.initUI(uiParams, isMenuElementSelected);
                    mViewChildsContainer.addView(childEntry);
                }

                // Measuring with UNSPECIFIED specs gives the children's natural total height even
                // though the container is still hidden or at height 0.
                mViewChildsContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                addedHeight = mViewChildsContainer.getMeasuredHeight();

                expandViewAnimation(addedHeight);
            } else {
                menuIsClosing = true;
                collapseViewAnimation();
            }

            // The state flips immediately, before the animation finishes.
            menuIsOpened = isMenuOpen;
        }
    }

}
