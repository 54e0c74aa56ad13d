/*
 * Shows a horizontal, page-by-page slideshow of images given as path strings, with indicator dots
 * and an entry animation. initUI stores the info object and builds the adapter. It then calls
 * refreshSlideShowContent, which fills the adapter once, selects the matching page and loads the
 * selected image into an overlay. When that load finishes, whether it succeeds or fails, the
 * overlay slides from a start Y position to its place, then hides, and the paged list becomes
 * visible. Each page's image gets a touch handler: in portrait and unzoomed, the image can be
 * dragged vertically with fading, and on release it snaps back, flings out and finishes the
 * activity, or finishes at once. initUI must run before the other public methods, since they use
 * the adapter and info object it sets.
 */
package com.obvizo.v2.core.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.activities.PhotoSlideshowActivity;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

public class CommonPhotoSlideshowView extends RelativeLayout {

    private static final String TAG = CommonPhotoSlideshowView.class.getSimpleName();

    // Externally accessible view data
    public GBRecyclerView mRecyclerView;
    public RecyclerPagerIndicatorDots mPagerIndicatorDots;
    public ImageView mIVOverlayAnimatedImage;
    public Activity mActivity;

    private static int LAYOUT_ID = R.layout.common_photo_slideshow_layout;

    // Internal data
    private boolean isInitialized;
    /**
     * Set only by initUI; startOverlayImageAnimation reads the original height and the start Y
     * from it.
     */
    private PhotoSlideshowActivity.PhotoSlideshowInfos photoSlideshowInfos;

    private static final SettingsConstants.ThumbFormat THUMBNAIL_FORMAT = SettingsConstants.ThumbFormat.SQUARE;

    /**
     * Created in initUI; updateSlideshowItems dereferences it, so calling refreshSlideShowContent
     * before initUI throws a NullPointerException.
     */
    private ProductSlideshowAdapter mPagerAdapter;

    public CommonPhotoSlideshowView(Context context) {
        super(context);
        initializeLayout();
    }

    public CommonPhotoSlideshowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeLayout();
    }

    public CommonPhotoSlideshowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeLayout();
    }

    private void initializeLayout() {

        // Cleared so that the first updateSlideshowItems call is the only one that fills the
        // adapter.
        isInitialized = false;

        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);

        mRecyclerView = (GBRecyclerView) findViewById(com.obvizo.v2.R.id.cell_recyclerview);
        mPagerIndicatorDots = (RecyclerPagerIndicatorDots)findViewById(com.obvizo.v2.R.id.layoutPagerIndicatorDotsContainer);
        mIVOverlayAnimatedImage = (ImageView) findViewById(com.obvizo.v2.R.id.iv_overlay_animated_image);
        // The cast requires an Activity context; the touch handler later calls finish on it to
        // dismiss the slideshow.
        mActivity = (Activity) getContext();
    }

    public void initUI (PhotoSlideshowActivity.PhotoSlideshowInfos photoSlideshowInfos) {

        this.photoSlideshowInfos = photoSlideshowInfos;

        mPagerAdapter = new ProductSlideshowAdapter(getContext(), photoSlideshowInfos.getSectionId());
        mRecyclerView.setGBAdapter(mPagerAdapter);
        mRecyclerView.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT);

        mRecyclerView.setBackgroundColor(photoSlideshowInfos.getBackgroundColor());
        mPagerIndicatorDots.setDotsSize(photoSlideshowInfos.getDotSize());
        // The dots follow the same recycler view, so selectedSlideshowIndex must keep the scroll
        // position and dot selection in step.
        mPagerIndicatorDots.setRecyclerView(mRecyclerView, PagerBaseIndicatorDots.IndicatorDotDesignType.DESIGN_EMPTY_RING_INSIDE_DOT, photoSlideshowInfos.getPagerOnColor(), photoSlideshowInfos.getPagerOffColor());

        setBackgroundColor(photoSlideshowInfos.getBackgroundColor());

        refreshSlideShowContent(photoSlideshowInfos.getListUrls(), photoSlideshowInfos.getSelectedUrl());
    }

    /**
     * A null list does nothing. The first case-insensitive match selects its page; for example,
     * with list [a.jpg, B.JPG] and selected b.jpg, index 1 is chosen. A null or unmatched selected
     * path leaves the selection unchanged.
     */
    public void refreshSlideShowContent(List<String> imagePathList, String selectedImagePath) {

        if (imagePathList != null) {
            updateSlideshowItems(imagePathList);

            if (selectedImagePath != null) {
                for (int i =0; i < imagePathList.size(); i++) {
                    if (selectedImagePath.equalsIgnoreCase(imagePathList.get(i)))  {
                        selectedSlideshowIndex(i);
                        break;
                    }
                }
            }

            // The list stays hidden until the overlay animation ends; the overlay is loaded with
            // selectedImagePath even when it is null or absent from the list.
            mRecyclerView.setVisibility(GONE);
            DataManager.instance().loadItemImage(selectedImagePath, mIVOverlayAnimatedImage, null, false, true, false, false, new DataManager.OnLoadItemImageListener() {
                @Override
                public void onImageLoadedSuccess() {
                    // Both load outcomes start the animation, so the list is revealed even when
                    // the image fails to load.
                    startOverlayImageAnimation();
                }

                @Override
                public void onImageLoadedFailed() {
                    startOverlayImageAnimation();
                }
            });
        }
    }

    private void startOverlayImageAnimation () {

        ViewGroup.LayoutParams layoutParams = mIVOverlayAnimatedImage.getLayoutParams();
        // The overlay is first laid out at the original image height, so the on-screen Y read at
        // the next pre-draw reflects that size.
        layoutParams.height = photoSlideshowInfos.getImageOriginalHeight();
        mIVOverlayAnimatedImage.setLayoutParams(layoutParams);

        mRecyclerView.setVisibility(GONE);
        mIVOverlayAnimatedImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                final int coords[] = new int[2];
                mIVOverlayAnimatedImage.getLocationOnScreen(coords);
                // The animation starts offset by the gap between the start position and the
                // current screen Y, and slides to 0. For example, a start Y of 300 and coords[1]
                // of 100 start the image 200 px lower, and it rises over 400 ms.
                final TranslateAnimation animation = new TranslateAnimation(0,0, photoSlideshowInfos.getImageYStarterPos() - coords[1],0);
                animation.setDuration(400);

                ViewGroup.LayoutParams layoutParams = mIVOverlayAnimatedImage.getLayoutParams();
                // Height switches to full size only after the position is read, so the image grows
                // while it slides.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mIVOverlayAnimatedImage.setLayoutParams(layoutParams);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mIVOverlayAnimatedImage.setVisibility(View.GONE);
                        // The overlay is only a transition layer; the list takes over once the
                        // slide ends.
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mIVOverlayAnimatedImage.startAnimation(animation);

                try {
                    // Removing the listener makes the animation start only once; otherwise every
                    // later draw would restart it. A failed removal is logged, and returning true
                    // lets this draw proceed.
                    mIVOverlayAnimatedImage.getViewTreeObserver().removeOnPreDrawListener(this);
                } catch (Exception e) {
                    GBLog.e(TAG, e.getMessage(), e);
                }
                return true;
            }
        });
    }

    /**
     * Only the first call adds items, with refresh set; later calls are ignored, even when given a
     * different list.
     */
    public void updateSlideshowItems(List<String> items) {
        if (!isInitialized) {
            mPagerAdapter.addListData(items, true);
            isInitialized = true;
        }
    }

    public void selectedSlideshowIndex (int index) {

        // Skips the scroll when the dots already show this page.
        if (index != mPagerIndicatorDots.getCurrentDotSelectionPosition()) {
            mRecyclerView.scrollToPosition(index);
            mPagerIndicatorDots.selectOnDotPageSelected(index);
        }
    }

    /**
     * Wraps one image path as one page cell.
     */
    private class SlideshowItemIndicator extends GBRecyclerViewIndicator<RelativeLayout, String, CommonListCellBaseUIParameters> {

        public SlideshowItemIndicator(String data) {
            super(data);
        }

        @Override
        public RelativeLayout getViewCell(Context context, ViewGroup parent) {
            return (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.photo_slideshow_view, null, false);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<RelativeLayout> holder, CommonListCellBaseUIParameters parameters) {

            ViewGroup container = (ViewGroup)holder.getView().findViewById(com.obvizo.v2.R.id.container);
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            // Each page is forced to the screen width, so one item fills one page of the
            // horizontal list.
            layoutParams.width = UiUtils.getScreenWidth(holder.getView().getContext());

            container.setLayoutParams(layoutParams);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<RelativeLayout> holder, GBBaseRecyclerAdapter adapter,
                                CommonListCellBaseUIParameters parameters, int position, int viewType) {

            final TouchImageView ivPicture = (TouchImageView) holder.getView().findViewById(com.obvizo.v2.R.id.iv_photo);
            // getObjectData is the path passed to the constructor.
            DataManager.instance().loadItemImage(getObjectData(), ivPicture, null, false, true, false, false, null);

            ivPicture.setListener(new TouchImageView.ImageTouchListener() {

                @Override
                public void setOnLongPress() {
                    GBLog.d(TAG, "onImageLongPress");

                }

                @Override
                public void setOnClick() {
                    GBLog.d(TAG, "onImageClick");
                }
            });
            // Each refresh attaches a fresh handler, so drag state and velocity tracking start
            // over for the bound cell.
            ivPicture.setOnTouchListener(new OnTouchImplementation(mActivity, ivPicture));
        }

        @Override
        public CommonListCellBaseUIParameters getUIParameters(String data) {
            return new CommonListCellBaseUIParameters().generateParameters(data);
        }
    }

    /**
     * Drag-to-dismiss handler. Its state lives across events from one gesture and is reset on up
     * or cancel.
     */
    private class OnTouchImplementation implements View.OnTouchListener {
        /**
         * Distance between the finger's raw Y and the view's top margin at ACTION_DOWN, kept so
         * the view moves with the finger.
         */
        private int _yDelta;
        /**
         * Running mean of the vertical velocity over the move events of the current gesture, in px
         * per second.
         */
        private int _averageVelocity;
        /**
         * Number of move events averaged into _averageVelocity.
         */
        private int _nbMesures;
        private VelocityTracker mVelocityTracker;
        /**
         * Current alpha of the dragged view; the release animations restore or fade it from this
         * value.
         */
        private float _alpha;
        private View targetView;
        private Activity mActivity;


        public OnTouchImplementation(Activity activity, View targetView){
            this.targetView = targetView;
            mActivity = activity;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Uses velocities computed on earlier move events; the result is false until a tracker
            // exists.
            boolean isVertical = (mVelocityTracker != null && Math.abs(mVelocityTracker.getYVelocity()) > Math.abs(mVelocityTracker.getXVelocity())) ? true : false;
            int itemCount = mRecyclerView.getAdapter().getItemCount();

            if (view.getParent() != null) {
                // Multi-touch, a vertical gesture or a single item stops the parent and the list
                // from intercepting, so pinch or drag is not taken as paging.
                if ((event.getPointerCount() > 1) || isVertical || itemCount == 1) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    mRecyclerView.requestDisallowInterceptTouchEvent(true);
                }
            }

            // Swipe-to-dismiss only in portrait and when the image is not zoomed
            if (CommonPhotoSlideshowView.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && view instanceof TouchImageView && ((TouchImageView)view).getCurrentZoom() == 1) {
                final int rawY = (int) event.getRawY();
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                    {
                        if (mVelocityTracker == null)
                            mVelocityTracker = VelocityTracker.obtain();
                        else
                            mVelocityTracker.clear();
                        mVelocityTracker.addMovement(event);
                        // For example, rawY 500 with topMargin 0 gives 500; a later move to rawY
                        // 620 sets topMargin to 120.
                        _yDelta = rawY - lParams.topMargin;
                        _alpha = 1;
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    {
                        // Snaps back when the view is displaced by less than 30% of the list
                        // height and either the speed is under 0.2 screen heights per second or
                        // the final velocity opposes the average. For example, with a screen
                        // height of 2000, a list height of 1000, top 200 and final velocity 300:
                        // 0.15 < 0.2 and 0.2 < 0.3, so it snaps back. Velocity is only computed on
                        // move events, so this uses the last move's value.
                        if ((Math.abs(mVelocityTracker.getYVelocity() / getResources().getDisplayMetrics().heightPixels) < 0.2f || (mVelocityTracker.getYVelocity() > 0 && _averageVelocity < 0) || (mVelocityTracker.getYVelocity() < 0 && _averageVelocity > 0)) && Math.abs(((float)view.getTop())/mRecyclerView.getHeight()) < 0.3f){
                            view.setAlpha(1);
                            AnimationSet animSet = new AnimationSet(false);
                            // translate back to top
                            TranslateAnimation anim = new TranslateAnimation(0, 0, lParams.topMargin / 2, 0);
                            anim.setDuration(500);
                            animSet.addAnimation(anim);
                            // alpha back to 100%
                            AlphaAnimation animA = new AlphaAnimation(_alpha, 1);
                            animA.setDuration(500);
                            animSet.addAnimation(animA);
                            view.startAnimation(animSet);
                            // The margin resets to 0 at once; the translate animation visually
                            // eases the image from half its former margin.
                            lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        }else if (Math.abs(((float)view.getTop())/mRecyclerView.getHeight()) < 0.35f){
                            doFling(view);
                        }else{
                            mActivity.finish();
                            mActivity.overridePendingTransition(0, R.anim.fade_out);
                        }
                        view.setLayoutParams(lParams);
                        // Resets the average so the next gesture starts fresh.
                        _nbMesures = 0;
                        _averageVelocity = 0;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                    {
                        mVelocityTracker.addMovement(event);
                        // 1000 makes velocities px per second, matching the 0.2-heights-per-second
                        // test on release.
                        mVelocityTracker.computeCurrentVelocity(1000);
                        _nbMesures++;
                        // Incremental mean: an average of 100 after one event plus a new 400 at
                        // the second event gives (100*1 + 400)/2 = 250.
                        _averageVelocity = (int) ((_averageVelocity * (_nbMesures - 1) + mVelocityTracker.getYVelocity()) / _nbMesures);

                        // Alpha falls with the distance dragged: top 250 in a list 1000 tall gives
                        // 0.75.
                        _alpha = 1 - Math.abs((float)view.getTop()/mRecyclerView.getHeight());
                        view.setAlpha(_alpha);

                        lParams.topMargin = rawY - _yDelta;
                        view.setLayoutParams(lParams);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    {
                        // A cancelled gesture always snaps back, with the same animation as a
                        // short release.
                        view.setAlpha(1);
                        AnimationSet animSet = new AnimationSet(false);
                        // translate back to top
                        TranslateAnimation anim = new TranslateAnimation(0, 0, lParams.topMargin / 2, 0);
                        anim.setDuration(500);
                        animSet.addAnimation(anim);
                        // alpha back to 100%
                        AlphaAnimation animA = new AlphaAnimation(_alpha, 1);
                        animA.setDuration(500);
                        animSet.addAnimation(animA);
                        view.startAnimation(animSet);
                        lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        view.setLayoutParams(lParams);
                        _nbMesures = 0;
                        _averageVelocity = 0;
                        break;
                    }
                }
            }
            return true;
        }

        /**
         * Animates the view toward the current velocity's direction, by the list height divided by
         * 2.3, fading to 0.4, then finishes the activity when the animation ends.
         */
        public void doFling(final View view){

            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            AnimationSet animSet = new AnimationSet(false);
            // translate
            TranslateAnimation anim = new TranslateAnimation(0, 0, lParams.topMargin / 2, mVelocityTracker.getYVelocity()/Math.abs(mVelocityTracker.getYVelocity()) * mRecyclerView.getHeight() / 2.3f);
            // A zero average is replaced by the sign of the current velocity (±1), so the duration
            // below does not divide by zero.
            _averageVelocity = _averageVelocity == 0 ? Math.round(mVelocityTracker.getYVelocity()/Math.abs(mVelocityTracker.getYVelocity())) : _averageVelocity;
            // Duration is round((sign*height/2 - margin/2)/average)*10. For example, average 20,
            // height 1000 and margin 320 give round(340/20)*10 = 170 ms.
            float duration = (Math.round((_averageVelocity/Math.abs(_averageVelocity) * mRecyclerView.getHeight()/2f - lParams.topMargin/2)/_averageVelocity))*10;
            // Decelerate factor 2 makes the fling slow sharply toward its end.
            animSet.setInterpolator(new DecelerateInterpolator(2));
            anim.setDuration(Math.round(duration));
            animSet.addAnimation(anim);

            // alpha
            AlphaAnimation animA = new AlphaAnimation(_alpha, 0.4f);
            // The fade shares the translate's duration, so both finish together.
            animA.setDuration(Math.round(duration));
            animSet.addAnimation(animA);

            animSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is hidden before the activity finishes with the fade_out exit
                    // transition.
                    view.setVisibility(View.INVISIBLE);
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, R.anim.fade_out);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animSet);
        }
    }

    /**
     * Lays out pages in one horizontal linear row with one column, which the pager effect swipes
     * between.
     */
    private class ProductSlideshowAdapter extends GBBaseRecyclerAdapter<String> {

        public ProductSlideshowAdapter(Context context, String sectionId) {
            super(context, new GBBaseAdapterConfigs.Builder()
                    .setLayoutManagerOrientation(RecyclerView.HORIZONTAL) // horizontal
                    .build(), sectionId);
        }

        @Override
        public void addListData(List<String> newDataList, boolean refresh) {
            // Each path becomes one SlideshowItemIndicator page.
            List<GBRecyclerViewIndicator> products = new ArrayList<GBRecyclerViewIndicator>();

            for (String data : newDataList)
                products.add(new SlideshowItemIndicator(data));

            // refresh is passed through unchanged; updateSlideshowItems always passes true.
            addGBListIndicators(products, refresh);
        }

        @Override
        public GBRecyclerLayoutManagerType getLayoutManagerType() {
            return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
        }

        @Override
        public int getGBColumnsCount() {
            return 1;
        }
    }
}
