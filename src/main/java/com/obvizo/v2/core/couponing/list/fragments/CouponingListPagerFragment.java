/*
 * Hosts a paged coupon list for one section, plus a floating action button that opens the
 * historical and saved coupon screens. The template type comes in through the constructor and is
 * saved into the fragment arguments. onCreate reads it back, and it is handed to
 * CouponingListPagerAdapter when the view is first built. onCreateView builds the pager and the
 * floating button only on the first call and returns the cached container after that. The fragment
 * registers itself as the menu click listener, so onItemClick maps secondary button positions to
 * the two activities.
 */
package com.obvizo.v2.core.couponing.list.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonSecondaryContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView;
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity;
import com.obvizo.v2.core.couponing.historical.activities.CouponingHistoricalActivity;
import com.obvizo.v2.core.couponing.list.adapters.CouponingListPagerAdapter;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class CouponingListPagerFragment extends SimpleNavbarPagerFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

    private final static String TAG = "CouponingListPagerFragment";
    private final static String ARG_TEMPLATE_TYPE = "templateType";
    /**
     * Default used when the no-argument constructor is taken and the arguments carry no template
     * type.
     */
    private SettingsConstants.TemplateType mTemplateType = SettingsConstants.TemplateType.COUPONING_LIST_CLASSIC;
    private FloatingButtonContainerView mFloatingButtonsContainer;
    /**
     * Root view returned by onCreateView; it is kept across calls so the pager and the floating
     * button are built only once per fragment instance.
     */
    private ViewGroup viewMainContainer;

    public CouponingListPagerFragment() {
        super();
    }

    /**
     * The template type is also kept in the arguments, which onCreate reads back when the system
     * recreates the fragment. Without them it stays COUPONING_LIST_CLASSIC.
     */
    public CouponingListPagerFragment(final String sectionId, final int position, final SettingsConstants.TemplateType templateType) {
        super(sectionId, position);
        mTemplateType = templateType;
        // Assumes the superclass constructor has already attached an arguments Bundle; if
        // getArguments() returned null, this line would throw a NullPointerException.
        getArguments().putSerializable(ARG_TEMPLATE_TYPE, templateType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is overwritten only when the key exists, so a fragment created through the
        // empty constructor keeps COUPONING_LIST_CLASSIC.
        if (getArguments() != null && getArguments().containsKey(ARG_TEMPLATE_TYPE)) {
            mTemplateType = (SettingsConstants.TemplateType) getArguments().getSerializable(ARG_TEMPLATE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Later calls on the same instance skip all setup and return the cached views unchanged.
        if (viewMainContainer == null) {
            viewMainContainer = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

            GBLog.i(TAG, "onCreateView");

            // Add the pager view to the main container
            inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);
            // The pager is looked up from the root container after the pager layout has been
            // inflated into the content view.
            setPager((ViewPager) viewMainContainer.findViewById(com.obvizo.v2.R.id.multicat_pager));

            // adapter
            CouponingListPagerAdapter adapter = new CouponingListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType, mNavbar);
            getPager().setAdapter(adapter);
            initPagerBehaviour();

            // Floating Button
            mFloatingButtonsContainer = new FloatingButtonContainerView(getContext());
            // Added after the pager, so it is the last child of the root container and is drawn on
            // top of the list.
            viewMainContainer.addView(mFloatingButtonsContainer);
            // Must come after the construction and addView above, because setupFloatingButtons
            // works on mFloatingButtonsContainer.
            setupFloatingButtons();
        }

        return viewMainContainer;
    }

    /**
     * Configures the main button with the section's menu icon, then adds the historical and saved
     * secondary buttons in that order. The order fixes the positions that onItemClick switches on,
     * so reordering here requires the same change there.
     */
    private void setupFloatingButtons(){
        final FloatingButtonView.FloatingButtonUIParameters parameters = new FloatingButtonView.FloatingButtonUIParameters(0,
                mSectionId,
                DataManager.getVectorDrawableFromResource(R.drawable.ic_menu_material_android));
        mFloatingButtonsContainer.initUI(mSectionId, parameters);

        // Each secondary button reuses the main parameters with inverted colors and its own icon;
        // cleanAndCommit ends the chain once both are added.
        mFloatingButtonsContainer.addSecondaryFloatingButton(
                new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(
                        Languages.getHistoricalCoupons(),
                        -1,
                        parameters.cloneWithInvertedColorsNewIcon(2,
                                parameters,
                                DataManager.getVectorDrawableFromResource(R.drawable.history))))
                .addSecondaryFloatingButton(
                        new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(
                                Languages.getSavedCoupons(),
                                -1,
                                parameters.cloneWithInvertedColorsNewIcon(1,
                                        parameters,
                                        DataManager.getVectorDrawableFromResource(R.drawable.ic_couponing_empty_icon))))
                .cleanAndCommit();

        // Clicks on the floating menu are delivered to onItemClick below.
        mFloatingButtonsContainer.setOnMenuClickListener(this);
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
        // Position of the secondary button in the order it was added
        switch (position) {
            // Position 0 is the first button added, historical coupons, and 1 is saved coupons;
            // any other position falls through the switch and does nothing.
            case 0:
                CouponingHistoricalActivity.startActivity(getContext(), mSectionId);
                break;
            case 1:
                CouponingFavoritesSavedActivity.startActivity(getContext(), mSectionId);
                break;
        }
    }
}
