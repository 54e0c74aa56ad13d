/*
 * Visual-template page of the coupon list. It passes TEMPLATE_VISUAL to CouponingListBaseFragment
 * and, once the base view is built, sets the list margins: a section-defined top margin and a
 * bottom margin from a dimension resource.
 */
package com.obvizo.v2.core.couponing.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.couponing.list.adapters.CouponingListCouponsRecyclerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

public class CouponingListVisualFragment extends CouponingListBaseFragment {

    private static final String TAG = "CouponingListVisualFragment";

    public CouponingListVisualFragment() {
        super();
    }

    public CouponingListVisualFragment(final String sectionId, final int subscreenIndex) {
        super(CouponingListCouponsRecyclerAdapter.CouponingListType.TEMPLATE_VISUAL, sectionId, subscreenIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class builds the view first; the margins are applied only after it exists.
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // Left and right are 0, the top comes from the section settings, and the bottom uses the
        // extra padding dimension meant for lists shown with a floating button.
        setTemplateMargins(0,
                Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
                0,
                getResources().getDimensionPixelOffset(R.dimen.list_with_floating_button_additional_bottom_padding),
                true);

        return view;
    }
}
