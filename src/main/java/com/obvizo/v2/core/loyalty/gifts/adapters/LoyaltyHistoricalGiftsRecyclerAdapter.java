/*
 * Shows redeemed gifts as linear rows, building one LoyaltyGiftCellIndicator per gift with the
 * flag true, where the gift list adapter passes false; it registers no click listener of its own.
 */
package com.obvizo.v2.core.loyalty.gifts.adapters;

import android.app.Activity;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the redeemed-gift history, each with its redeem date.
 */
public class LoyaltyHistoricalGiftsRecyclerAdapter extends GBBaseRecyclerAdapter<GBGiftDetail>
{
	public LoyaltyHistoricalGiftsRecyclerAdapter(Activity activity, String sectionId)
	{
		super(activity, sectionId);
	}

	@Override
	public void addListData(List<GBGiftDetail> gifts, boolean refresh)
	{
		List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
		for (GBGiftDetail gift : gifts) {
			indicators.add(new LoyaltyGiftCellIndicator(gift, true));
		}
		addGBListIndicators(indicators, refresh);
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType()
	{
		return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}
}
