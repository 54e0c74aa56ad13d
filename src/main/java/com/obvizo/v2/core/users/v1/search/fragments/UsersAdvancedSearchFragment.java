/*
 * Shows the advanced search form as a panel with an apply button, a close button and a clear
 * button in its navbar. The form lives in the inherited mSearchFilter. On apply, the non-empty
 * dropdown and basic fields are serialized into a JSON object under "arrayFields" and passed to
 * the registered OnAdvancedSearchEvents listener, and the fragment then pops itself off the back
 * stack. Clear resets the form, pops the panel and reports null filters. The view is built once
 * and kept in mFragmentLayout, so later onCreateView calls only restore the last field values.
 */
package com.obvizo.v2.core.users.v1.search.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.users.v1.search.views.GBSearch;
import com.obvizo.v2.core.users.v1.search.views.GBSearchBasic;
import com.obvizo.v2.core.users.v1.search.views.GBSearchDropdown;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

public class UsersAdvancedSearchFragment extends SimpleNavbarFragment implements View.OnClickListener
{
    private CommonNavbarButton mNavbarCrossButton;
    private CommonNavbarButton mNavbarResetButton;
    private GBButton mButtonApplyFilters;
    private String mSearchText;
    private ViewGroup mFragmentLayout;
    private OnAdvancedSearchEvents mOnAdvancedSearchEvents;


    /**
     * Use this factory method to create a new instance of this
     * fragment using the provided parameters.
     *
     * @param sectionId The section ID.
     * @param searchText The current search text.
     * @return A new instance of fragment UsersAdvancedSearchFragment.
     */
    public static UsersAdvancedSearchFragment newInstance( String sectionId, String searchText )
    {
        // The section ID goes both to the parent constructor and into the arguments, so a fragment
        // recreated through the empty constructor can still read it back in onCreate.
        UsersAdvancedSearchFragment fragment = new UsersAdvancedSearchFragment( sectionId );

        Bundle args = new Bundle();
        args.putString( "sectionId", sectionId );
        args.putString( "search", searchText );

        fragment.setArguments( args );

        return fragment;
    }

    /**
     * The section ID of the search.
     * @param sectionId The string identifier of the section.
     */
    private UsersAdvancedSearchFragment( String sectionId )
    {
        super( sectionId, -1 );
    }

    /**
     * Required empty public constructor, used when the fragment is recreated. The section ID is
     * read back from the arguments in onCreate.
     */
    public UsersAdvancedSearchFragment()
    {
        super( null, -1 );
    }


    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Replaces the section ID given to the constructor with the argument value, which is the
        // only source when the no-argument constructor was used. getArguments must not be null
        // here, and newInstance guarantees that.
        mSectionId = getArguments().getString( "sectionId" );
        mSearchText = getArguments().getString( "search" );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // The built view is cached in a field and returned again when the fragment comes back, so
        // the setup below runs once per fragment instance.
        if ( mFragmentLayout == null )
        {
            mFragmentLayout = (ViewGroup) super.onCreateView( inflater, container, savedInstanceState );

            // Layout for the list
            inflater.inflate( R.layout.users_advanced_search_opened_layout, getContentView(), true );

            mSearchFilter.initUI( getActivity(), mSectionId );
            mSearchFilter.setVisibility( View.VISIBLE );
            // The background combines the section's advanced-search color with its configured
            // opacity.
            getContentView().setBackgroundColor( UiUtils.addOpacity( Settings.getGbsettingsSectionsSearchAdvancedsearchBackgroundcolor( mSectionId ), Settings.getGbsettingsSectionsSearchAdvancedsearchBackgroundopacity( mSectionId ) ) );

            mButtonApplyFilters = (GBButton) mFragmentLayout.findViewById( com.obvizo.v2.R.id.btn_apply_filters );

            // The apply button reuses the section's map button styling for its text and
            // background.
            mButtonApplyFilters.setTextColor( Settings.getGbsettingsSectionsMapbuttoniconcolor( mSectionId ) );
            mButtonApplyFilters.setText( Languages.getUserSearchApply() );
            // Background of the footer button
            GBSettingsGradient gradient = Settings.getGbsettingsSectionsMapbuttonbackgroundcolorgradient( mSectionId );

            // An enabled gradient takes precedence over the flat map button color.
            if ( gradient.isEnabled() )
            {
                mButtonApplyFilters.setBackgroundGradient( gradient );
            }
            else
            {
                mButtonApplyFilters.setBackgroundColor( Settings.getGbsettingsSectionsMapbuttonbackgroundcolor( mSectionId ) );
            }

            mButtonApplyFilters.setOnClickListener( this );

            // Navbar
            mNavbar.setTitle( Languages.getRefineResults(), true );
            // Inherited buttons are removed so that only close on the left and clear on the right
            // remain.
            mNavbar.removeLeftButtons();
            mNavbar.removeRightButtons();

            mNavbarCrossButton = CommonNavbarButton.createCloseButton( getContext(), mSectionId );
            mNavbar.addLeftButton( mNavbarCrossButton, this );

            mNavbarResetButton = CommonNavbarButton.createTextButton( getContext(), mSectionId, Languages.getUserSearchClear(), 15);
            mNavbarResetButton.setPadding( 0, 0, UiUtils.convertDpToPixel( 4 ), 0 );
            mNavbar.addRightButton( mNavbarResetButton, new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    // The fields are cleared, the panel is popped, and only then is the listener
                    // told, with null standing for no filters.
                    mSearchFilter.resetUI( getContext(), mSectionId );

                    getActivity().getSupportFragmentManager().popBackStack();

                    if ( mOnAdvancedSearchEvents != null )
                    {
                        mOnAdvancedSearchEvents.onApplyFilters( null );
                    }
                }
            } );

        }
        else
        {
            // When the view is reused, the form's previous values are restored rather than
            // rebuilt.
            mSearchFilter.recoverLastValues();
        }

        return mFragmentLayout;
    }

    /**
     * Builds a string shaped like {"arrayFields":[...]} from the search fields. It returns null
     * when the form has no child views at all, and an object with an empty array when fields exist
     * but all of them are blank.
     */
    protected String getFilters()
    {
        String jsonFilters = null;

        LinearLayout searchFields = mSearchFilter.getSearchFields();

        int search_elements_amount = searchFields.getChildCount();

        // If we have fields to get values from
        if ( search_elements_amount > 0 )
        {
            // We create an Array that will contain all the fields' infos
            ArrayNode fields = new ArrayNode( JsonNodeFactory.instance );

            for ( int i = 0; i < search_elements_amount; i++ )
            {
                // Every child of the fields container is cast to GBSearch; any other view type
                // throws ClassCastException here.
                GBSearch searchField = (GBSearch)searchFields.getChildAt( i );

                // Only dropdown and basic fields contribute; other GBSearch kinds are skipped.
                if (  searchField instanceof GBSearchDropdown || searchField instanceof GBSearchBasic )
                {
                    // We add the value only if the field is not empty
                    if ( !searchField.getFieldDataAsSimpleString().isEmpty() )
                    {
                        // Emptiness is judged on the plain string form of a field, but the JSON
                        // form is what gets stored.
                        fields.add( searchField.getFieldDataAsJson() );
                    }
                }
            }

            ObjectNode advancedSearchObject = new ObjectNode( JsonNodeFactory.instance );
            advancedSearchObject.set( "arrayFields", fields );

            jsonFilters = advancedSearchObject.toString();
        }


        return jsonFilters;
    }

    @Override
    public void onClick( View v )
    {
        // Views are told apart by ID because this fragment listens to both the apply button and
        // the close button.
        if ( v.getId() == mButtonApplyFilters.getId() )
        {
            if ( mOnAdvancedSearchEvents != null )
            {
                // The listener is called before the pop, so the filters are computed while the
                // form is still attached.
                mOnAdvancedSearchEvents.onApplyFilters( getFilters() );
            }

            getActivity().getSupportFragmentManager().popBackStack();
        }
        else if ( v.getId() == mNavbarCrossButton.getId() )
        {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Must be set before apply or clear is tapped; without a listener, both actions only close the
     * panel.
     */
    public void setOnAdvancedSearchEvents( OnAdvancedSearchEvents onAdvancedSearchEvents )
    {
        mOnAdvancedSearchEvents = onAdvancedSearchEvents;
    }

    public interface OnAdvancedSearchEvents
    {
        void onApplyFilters( String filters );
    }
}
