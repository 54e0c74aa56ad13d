/*
 * Root menu for the little swipe browsing mode: a side panel with a header, a scrolling body list
 * and a footer. initUI builds the UI params, inflates the layout, applies colors, background and
 * width, and registers a one-time check that runs before the first draw. onAddingIndicators puts
 * header and body indicators into the list adapter, and places footer indicators as fixed views in
 * the footer container. If, at the first draw, the list fills the whole body, the footer items are
 * moved into the list instead. The adapter is created lazily and shared by initUI, the list
 * updates and the refresh.
 */
package com.obvizo.v2.core.roots.views.little_swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.adapters.LittleSwipeMenuRecyclerAdapter;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.BrowsingIndicatorsManager;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;
import com.obvizo.v2.core.roots.views.swipe.SwipeRootMenuView;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

public class LittleSwipeRootMenuView extends AbsRootMenuView {

    private static final String TAG = SwipeRootMenuView.class.getSimpleName();

    /**
     * Built in initUI and read by onAddingIndicators and by the pre-draw check, so both depend on
     * initUI having run first.
     */
    private LittleSwipeBaseElementUIParams mUIParams;

    //ViewGroup
    private ViewGroup mViewBackground;
    private ImageView mViewBackgroundImage;
    private ViewGroup mViewMenuContainer;
    private LinearLayout mViewHeaderContainer;
    private ViewGroup mViewBodyContainer;
    private LinearLayout mViewFooterContainer;


    //RecyclerView
    private GBRecyclerView mRecycleViewBody;

    //Adapter
    private LittleSwipeMenuRecyclerAdapter mGBRecyclerAdapter;

    public LittleSwipeRootMenuView(Context context) {
        super(context);
    }

    public LittleSwipeRootMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LittleSwipeRootMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onRefreshUIElements() {
        // Asks the shared adapter to rebind all of its rows after its data changed.
        if(getRecyclerViewAdapter()!=null){
            getRecyclerViewAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void initUI() {
        //Params UI
        mUIParams = new LittleSwipeBaseElementUIParams().generateParameters(getGBBrowsingModeType(), GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT);

        //Inflate the layout
        LayoutInflater.from(getContext()).inflate(R.layout.browsing_root_little_swipe_menu, this, true);

        mViewBackgroundImage = (ImageView)findViewById(com.obvizo.v2.R.id.root_menu_background_image);

        mViewBackground = (ViewGroup)findViewById(com.obvizo.v2.R.id.root_menu_background);

        mViewMenuContainer = (ViewGroup)findViewById(com.obvizo.v2.R.id.root_menu_content_container);

        mViewHeaderContainer = (LinearLayout)findViewById(com.obvizo.v2.R.id.root_menu_header_container);

        mViewBodyContainer = (ViewGroup)findViewById(com.obvizo.v2.R.id.root_menu_body_container);

        mViewFooterContainer = (LinearLayout)findViewById(com.obvizo.v2.R.id.root_menu_footer_container);

        mRecycleViewBody = (GBRecyclerView)findViewById(com.obvizo.v2.R.id.root_menu_recyclerview);
        // The adapter is attached while still empty. onAddingIndicators and the footer move later
        // fill it through addListData.
        mRecycleViewBody.setGBAdapter(getRecyclerViewAdapter());


        //UI params
        mViewHeaderContainer.setBackgroundColor(mUIParams.mHeaderBackgroundcolor);

        mViewFooterContainer.setBackgroundColor(mUIParams.mFooterBackgroundcolor);

        // An enabled gradient takes priority. A missing or disabled gradient falls back to the
        // flat background color.
        if(mUIParams.mBackgroundgradient!=null && mUIParams.mBackgroundgradient.isEnabled()){
            mViewBackground.setBackground(mUIParams.mBackgroundgradient.generateDrawable());
        }else{
            mViewBackground.setBackgroundColor(mUIParams.mBackgroundcolor);
        }

        // The background image is set only when the params carry an image whose URL passes
        // Utils.isStringNonNull. The bitmap is looked up by that URL through DataManager.
        if(mUIParams.mBackgroundimage!=null && Utils.isStringNonNull(mUIParams.mBackgroundimage.getImageUrl())){
            mViewBackgroundImage.setImageBitmap(DataManager.instance().getSettingsBitmap(mUIParams.mBackgroundimage.getImageUrl()));
        }


        // A pre-draw callback runs after measuring, so the measured heights read in the check are
        // valid. The listener removes itself so the check happens only once, and returning true
        // lets that draw go ahead.
        mRecycleViewBody.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        checkBodyHeightAndMoveFooterElementsInBody();
                        mRecycleViewBody.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });

        // This edits the params given by the parent, so this view must already have layout params
        // when initUI runs.
        ViewGroup.LayoutParams params = getLayoutParams();
        // SMALL, MEDIUM and LARGE map to their own dimension resources, and any other value falls
        // back to the large width.
        switch (mUIParams.mWidth){
            case SMALL:
                params.width = getResources().getDimensionPixelSize(R.dimen.browsing_little_swipe_small_menu_size);
                break;
            case MEDIUM:
                params.width = getResources().getDimensionPixelSize(R.dimen.browsing_little_swipe_medium_menu_size);
                break;
            case LARGE:
                params.width = getResources().getDimensionPixelSize(R.dimen.browsing_little_swipe_large_menu_size);
                break;
            default:
                params.width = getResources().getDimensionPixelSize(R.dimen.browsing_little_swipe_large_menu_size);
                break;
        }
        this.setLayoutParams(params);
    }

    @Override
    public void onShowMenu() {
    }

    @Override
    public void onHiddingMenu() {
    }

    @Override
    protected void onAddingIndicators(List<GBBaseBrowsingElementIndicator> headerListIndicators, List<GBBaseBrowsingElementIndicator> bodyListIndicators, List<GBBaseBrowsingElementIndicator> footerListIndicators, List<GBBaseBrowsingElementIndicator> extraIndicators) {
        // Collects header rows first and body rows after them, so list order is header then body.
        List<GBBaseBrowsingElementIndicator> finalList = new ArrayList<GBBaseBrowsingElementIndicator>();
        // With the header enabled, header indicators become the first list rows with rank 0. The
        // fixed header container is hidden, so the header scrolls with the list.
        if(mUIParams.mHeaderEnabled){
            for (GBBaseBrowsingElementIndicator currentElementIndicator : headerListIndicators) {
                currentElementIndicator.setRankPositionList(0); //header
            }
            finalList.addAll(headerListIndicators);
            mViewHeaderContainer.setVisibility(View.GONE);
        }

        // Body indicators always go into the list, with rank 1, whatever the header and footer
        // settings are.
        for (GBBaseBrowsingElementIndicator currentElementIndicator : bodyListIndicators) {
            currentElementIndicator.setRankPositionList(1); //body
        }
        finalList.addAll(bodyListIndicators);
        getRecyclerViewAdapter().addListData(finalList, true);

        // Footer indicators stay out of the list at first. They are added as static views to the
        // visible footer container, with rank 2 already set.
        if(mUIParams.mFooterEnabled){
            for (GBBaseBrowsingElementIndicator currentElementIndicator : footerListIndicators) {
                currentElementIndicator.setRankPositionList(2); //footer
            }
            mViewFooterContainer.setVisibility(View.VISIBLE);
            for (GBBaseBrowsingElementIndicator currentElementIndicator : footerListIndicators) {
                mViewFooterContainer.addView(currentElementIndicator.getStaticView(getContext()));
            }
        }

        // Makes the adapter redraw after the new data was added.
        refreshUIElements();
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE;
    }


    //Adapter
    protected LittleSwipeMenuRecyclerAdapter getRecyclerViewAdapter() {
        // Created on first use, so initUI and onAddingIndicators get the same instance whichever
        // asks first.
        if (mGBRecyclerAdapter == null) {
            mGBRecyclerAdapter = new LittleSwipeMenuRecyclerAdapter(getContext(), new GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(LinearLayout.VERTICAL).build(), "");
        }
        return mGBRecyclerAdapter;
    }

    /*
    * This method checks if the recyclerview fills the whole body container
    * and if so moves the footer contents at the end of the recyclerview
     */
    private void checkBodyHeightAndMoveFooterElementsInBody() {
        // Equal measured heights are taken to mean the list fills the body. For example, a body of
        // 800 px and a list of 800 px moves the footer into the list, while a list of 600 px
        // leaves it fixed. Nothing moves when the footer is disabled.
        if (mRecycleViewBody.getMeasuredHeight() == mViewBodyContainer.getMeasuredHeight() && mUIParams.mFooterEnabled) {
            // The footer indicators are fetched again from BrowsingIndicatorsManager for this
            // browsing mode, not reused from onAddingIndicators.
            List<GBBaseBrowsingElementIndicator> footerIndicators = BrowsingIndicatorsManager.getFooterListIndicators(getGBBrowsingModeType());
            if (footerIndicators == null || footerIndicators.isEmpty()) {
                //Nothing to do because there are no footer indicators
            } else {
                //Update the map of browsing indicators with the footer indicators
                for (GBBaseBrowsingElementIndicator currentIndicator : footerIndicators) {
                    if (currentIndicator != null && currentIndicator.getObjectData() != null) {
                        // Registers each indicator by element id and attaches the shared click
                        // listener, so rows moved into the list handle clicks like the other list
                        // entries. Null indicators and indicators without data are skipped here.
                        mMapBrowsingIndicators.put(currentIndicator.getObjectData().getElementId(), currentIndicator);
                        currentIndicator.setOnElementIndicatorClickListener(onElementIndicatorClickListener);
                    }
                }

                //Display the footer indicators into the recyclerview
                for (GBBaseBrowsingElementIndicator currentElementIndicator : footerIndicators) {
                    currentElementIndicator.setRankPositionList(2); //footer
                }

                // Appends the footer rows after the existing rows. The footer container is then
                // emptied and hidden, so the items are not shown twice.
                getRecyclerViewAdapter().addListData(footerIndicators, false);
                mViewFooterContainer.removeAllViews();
                mViewFooterContainer.setVisibility(View.GONE);
                refreshUIElements();
            }
        }
    }

}
