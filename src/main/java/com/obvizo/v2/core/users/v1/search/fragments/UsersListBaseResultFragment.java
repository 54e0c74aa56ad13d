/*
 * Abstract base for a user search result screen. It lays out a results list area, an empty-state
 * message, an optional map overlay toggled by a floating button, and a navbar with a back button
 * plus a filter button when the section has filters. Subclasses implement searchUsers, fill
 * mLayoutListContainer and report results through setUsersResult, which toggles the empty message
 * and feeds the map. The filter button opens a UsersAdvancedSearchFragment whose apply or clear
 * callback reaches onApplyFilters; that stores the filters and calls searchUsers again. getFilters
 * builds filters from the form once and caches them in mCurrentFilters.
 */
package com.obvizo.v2.core.users.v1.search.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.users.v1.list.fragments.UsersListMapFragment;
import com.obvizo.v2.core.users.v1.search.views.GBSearch;
import com.obvizo.v2.core.users.v1.search.views.GBSearchBasic;
import com.obvizo.v2.core.users.v1.search.views.GBSearchDropdown;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

public abstract class UsersListBaseResultFragment extends SimpleNavbarFragment
        implements UsersAdvancedSearchFragment.OnAdvancedSearchEvents
{
    private static final String TAG = UsersListClassicResultFragment.class.getSimpleName();

    /**
     * Set to true when the user opens the filter panel from the navbar, for subclasses to read.
     */
    protected boolean      mSearchRequested;

    protected ViewGroup    mLayoutListContainer;
    private ViewGroup      mLayoutMapContainer;
    private ViewGroup      mEmptyContainer;
    /**
     * Search text from the arguments, used as the navbar title and inside the no-results message.
     */
    protected String              mSearch;
    /**
     * Cached JSON filters. Null until getFilters builds them or onApplyFilters stores them; after
     * the clear button it holds null again.
     */
    private String                mCurrentFilters;
    private ImageView             mEmptyImageView;
    private GBTextView            mEmptyTextView;
    /**
     * Created on the first filter tap and then reused, so the form keeps its state between
     * openings.
     */
    private UsersAdvancedSearchFragment mUserAdvancedSearch;
    /**
     * Created only when the section has the map enabled; otherwise it stays null, which
     * setUsersResult checks.
     */
    private UsersListMapFragment        mUsersListMapFragment;
    private FloatingButtonContainerView mFloatingButtonContainer;

    public UsersListBaseResultFragment( String sectionId, int sectionType )
    {
        super( sectionId, sectionType );
    }


    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Arguments must be set before the fragment is created, otherwise this call throws
        // NullPointerException.
        mSearch = getArguments().getString("search");
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View fragmentLayout = super.onCreateView( inflater, container, savedInstanceState );

        //Layout for the list
        inflater.inflate( R.layout.user_search_result_base_fragment, getContentView(), true );

        mEmptyContainer = (ViewGroup)fragmentLayout.findViewById( com.obvizo.v2.R.id.empty_container );
        mEmptyImageView = (ImageView) fragmentLayout.findViewById( com.obvizo.v2.R.id.iv_empty_icon );
        mEmptyTextView = (GBTextView) fragmentLayout.findViewById( com.obvizo.v2.R.id.tv_empty_text );

        // MULTIPLY tints the icon by multiplying its pixel colors with the configured color.
        mEmptyImageView.setColorFilter( Settings.getGbsettingsSectionsSearchEmptyscreenIconcolor( mSectionId ), PorterDuff.Mode.MULTIPLY );
        mEmptyTextView.setTextColor( Settings.getGbsettingsSectionsSearchEmptyscreenTextcolor( mSectionId ) );
        mEmptyTextView.setText( Languages.getSearchNoResults( mSearch ) );
        VectorDrawableCompat vectorDrawable = DataManager.getVectorDrawableFromResource( R.drawable.gbicongeneric_search );
        mEmptyImageView.setImageDrawable( vectorDrawable );

        // Hidden until setUsersResult reports no users.
        mEmptyContainer.setVisibility( View.GONE );

        mLayoutListContainer = (ViewGroup) fragmentLayout.findViewById( com.obvizo.v2.R.id.list_results_container );
        //Map container
        mLayoutMapContainer = (ViewGroup) fragmentLayout.findViewById( com.obvizo.v2.R.id.map_results_container );
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mLayoutMapContainer.getLayoutParams();
        // The map container starts below the navbar, so the navbar stays visible over the map.
        layoutParams.topMargin = mNavbar.getNavBarHeight();
        mLayoutMapContainer.setLayoutParams( layoutParams );

        // With the map disabled, no floating button, map fragment or toggle is set up, and both
        // map-related fields stay null.
        if ( Settings.getGbsettingsSectionsMapenabled( mSectionId ) )
        {
            mFloatingButtonContainer = (FloatingButtonContainerView) fragmentLayout.findViewById( com.obvizo.v2.R.id.floating_buttons_container );

            android.view.ViewGroup.LayoutParams floatingButtonsContainerParams = mFloatingButtonContainer.getLayoutParams();
            //Each floating button will be centered
            floatingButtonsContainerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            floatingButtonsContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mFloatingButtonContainer.setLayoutParams( floatingButtonsContainerParams );

            int backgroundColor = Settings.getGbsettingsSectionsMapbuttonbackgroundcolor( mSectionId );
            int iconColor = Settings.getGbsettingsSectionsMapbuttoniconcolor( mSectionId );
            GBSettingsGradient gbSettingsGradient = Settings.getGbsettingsSectionsMapbuttonbackgroundcolorgradient( mSectionId );

            // Selected state shows the list icon, used while the map is visible; the default state
            // shows the map icon. StateListDrawable takes the first matching entry and the empty
            // state set matches anything, so it has to be added last.
            StateListDrawable stateListDrawable = new StateListDrawable();
            BitmapDrawable listIcon = new BitmapDrawable( getResources(), UiUtils.createColoredBitmap( UiUtils.drawableToBitmap( DataManager.getVectorDrawableFromResource( R.drawable.maps_list_icon ) ), Settings.getGbsettingsSectionsMapbuttoniconcolor( mSectionId ) ) );
            stateListDrawable.addState( new int[] { android.R.attr.state_selected }, listIcon );
            BitmapDrawable mapIcon = new BitmapDrawable( getResources(), UiUtils.createColoredBitmap( UiUtils.drawableToBitmap( DataManager.getVectorDrawableFromResource( R.drawable.user_pager_map_icon ) ), Settings.getGbsettingsSectionsMapbuttoniconcolor( mSectionId ) ) );
            stateListDrawable.addState( new int[] {}, mapIcon );

            FloatingButtonView.FloatingButtonUIParameters floatingButtonUIParameters = new FloatingButtonView.FloatingButtonUIParameters( 0, backgroundColor, iconColor, stateListDrawable, gbSettingsGradient );
            mFloatingButtonContainer.initUI( mSectionId, floatingButtonUIParameters );

            //Listener for swapping the maps and the results (we just have one to handle)
            mFloatingButtonContainer.setOnMainFloatingButtonListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    // After toggling the container, the button's selected state is flipped so its
                    // icon shows what the next tap will switch to.
                    toggleMapAndList();
                    v.setSelected( !v.isSelected() );
                }
            } );

            mUsersListMapFragment = new UsersListMapFragment( mSectionId );
            // The map fragment is added through the activity's fragment manager into this layout's
            // map container, and the container is then hidden so the list shows first.
            getActivity().getSupportFragmentManager().beginTransaction().add( com.obvizo.v2.R.id.map_results_container, mUsersListMapFragment ).commit();

            mLayoutMapContainer.setVisibility( View.GONE );
        }

        // Navbar
        showBackButton( false );
        showMenuButton( false );
        showHomeButton( false );
        // Inherited buttons were hidden just above; this back button goes through the activity's
        // own onBackPressed handling.
        mNavbar.addLeftButton( CommonNavbarButton.createBackButton( getActivity(), mSectionId ), new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                getActivity().onBackPressed();
            }
        } );

        mNavbar.setTitle( mSearch, true );

        mNavbar.removeRightButtons();
        // The filter form is set up here even though it is shown in a separate fragment, because
        // hasFilters decides whether the filter button is offered at all.
        mSearchFilter.initUI( getActivity(), mSectionId );
        if ( mSearchFilter.hasFilters() )
        {
            mNavbar.addRightButton( CommonNavbarButton.createFilterButton( getActivity(), mSectionId ), new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    mSearchRequested = true;

                    expandSearchFilter();
                }
            } );
        }

        return fragmentLayout;
    }

    /**
     * The panel is added on top of the activity container, not as a replacement, with
     * bottom-to-top slide animations, and pushed on the back stack under TAG. A back press or the
     * panel's popBackStack removes it and shows these results again.
     */
    protected void expandSearchFilter()
    {
        if ( mUserAdvancedSearch == null )
        {
            mUserAdvancedSearch = UsersAdvancedSearchFragment.newInstance( mSectionId, mSearch );
            mUserAdvancedSearch.setOnAdvancedSearchEvents( UsersListBaseResultFragment.this );
        }

        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations( R.anim.swipe_in_bottom_to_top, R.anim.swipe_out_top_to_bottom,
                        R.anim.swipe_in_bottom_to_top, R.anim.swipe_out_top_to_bottom )
                .add( com.obvizo.v2.R.id.container, mUserAdvancedSearch )
                .addToBackStack( TAG )
                .commit();
    }



    /**
     * Called from onApplyFilters with true and the new filter string, which is null after the
     * panel's clear button.
     */
    protected abstract void searchUsers( boolean erasePreviousData, String jsonFilters );

    /**
     * Method to get the string that will contain all the parameters selected by the user and retrieved
     * from the search filter.
     * @return
     * A JSON string containing all the filters and parameters.
     */
    protected String getFilters()
    {
        // Builds only when Utils.isStringNonNull rejects the cached value. Once a string is
        // cached, it is returned unchanged until onApplyFilters replaces it.
        if ( !Utils.isStringNonNull( mCurrentFilters ) )
        {
            LinearLayout searchFields = mSearchFilter.getSearchFields();

            // With zero child fields nothing is built, so mCurrentFilters stays as it was and is
            // returned.
            int search_elements_amount = searchFields.getChildCount();

            // If we have fields to get values from
            if ( search_elements_amount > 0 )
            {
                // We create an Array that will contain all the fields' infos
                ArrayNode fields = new ArrayNode( JsonNodeFactory.instance );

                for ( int i = 0; i < search_elements_amount; i++ )
                {
                    GBSearch searchField = (GBSearch) searchFields.getChildAt( i );

                    // Same rules as the panel's own getFilters. For example, with two dropdowns of
                    // which only one has a value, the result is {"arrayFields":[<that field's
                    // JSON>]}.
                    if ( searchField instanceof GBSearchDropdown || searchField instanceof GBSearchBasic )
                    {
                        // We add the value only if the field is not empty
                        if ( !searchField.getFieldDataAsSimpleString().isEmpty() )
                        {
                            fields.add( searchField.getFieldDataAsJson() );
                        }
                    }
                }

                ObjectNode advancedSearchObject = new ObjectNode( JsonNodeFactory.instance );
                advancedSearchObject.set( "arrayFields", fields );

                mCurrentFilters =  advancedSearchObject.toString();
            }
        }

        return mCurrentFilters;
    }

    @Override
    public void onApplyFilters( String filters )
    {
        // Caches what the panel sent, including null after clear, so a later getFilters call
        // builds the filters again from the form.
        mCurrentFilters = filters;

        searchUsers( true, filters );
    }

    /**
     * Current visibility alone picks the direction; the slide starts before the visibility change
     * so the container animates while it appears or disappears.
     */
    private void toggleMapAndList()
    {

        if ( mLayoutMapContainer.getVisibility() == View.VISIBLE )
        {
            Animation slide = AnimationUtils.loadAnimation( getContext(), R.anim.swipe_out_top_to_bottom );
            mLayoutMapContainer.startAnimation( slide );
            mLayoutMapContainer.setVisibility( View.GONE );
        }
        else
        {
            Animation slide = AnimationUtils.loadAnimation( getContext(), R.anim.swipe_in_bottom_to_top );
            mLayoutMapContainer.startAnimation( slide );
            mLayoutMapContainer.setVisibility( View.VISIBLE );
        }
    }

    /**
     * A null list and an empty list both show the empty message. The map, when present, is given
     * an empty list when users is null, so it is refreshed with no points.
     */
    public void setUsersResult( List<GBUser> users )
    {
        //Handling the visibility of the no result message
        if( users == null || users.isEmpty() )
        {
            mEmptyContainer.setVisibility( View.VISIBLE );
        }
        else
        {
            mEmptyContainer.setVisibility( View.GONE );
        }
        //Handling the result for the map
        if ( mUsersListMapFragment != null )
        {
            // Users are copied one by one into a List<GBItem> because Java generic lists are not
            // covariant; this compiles only because GBUser is a GBItem.
            List<GBItem> items = new ArrayList<>();
            if ( users != null )
            {
                for ( GBUser user : users )
                {
                    items.add( user );
                }
            }

            mUsersListMapFragment.refreshMapPoints( items );
        }
    }

}
