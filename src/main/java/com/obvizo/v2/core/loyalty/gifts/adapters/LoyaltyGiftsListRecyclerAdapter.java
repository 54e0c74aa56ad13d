/*
 * Shows the list template's gifts as linear rows and handles their taps itself. addListData wraps
 * each gift in a LoyaltyGiftCellIndicator with the flag false, where the history adapter passes
 * true, and hands the rows to the base adapter. A tap reads the gift back from its indicator and
 * starts the detail activity with the section and the gift id.
 */
package com.obvizo.v2.core.loyalty.gifts.adapters;

import android.app.Activity;
import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The LIST template's gift rows. A tap opens the gifts' detail pager on that gift.
 */
public class LoyaltyGiftsListRecyclerAdapter extends GBBaseRecyclerAdapter<GBGiftDetail> implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener
{
	private final Activity mActivity;

	public LoyaltyGiftsListRecyclerAdapter(Activity activity, String sectionId)
	{
		super(activity, sectionId);
		mActivity = activity;
		// Registers itself in the constructor, so taps work with no setup by the caller.
		setOnClickRecyclerAdapterViewListener(this);
	}

	@Override
	public void addListData(List<GBGiftDetail> gifts, boolean refresh)
	{
		List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
		for (GBGiftDetail gift : gifts) {
			indicators.add(new LoyaltyGiftCellIndicator(gift, false));
		}
		addGBListIndicators(indicators, refresh);
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType()
	{
		return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}

	@Override
	public void onItemClick(View v, GBRecyclerViewIndicator indicator, int position)
	{
		// The cast holds because addListData only builds indicators from GBGiftDetail objects.
		GBGiftDetail gift = (GBGiftDetail) indicator.getObjectData();
		LoyaltyGiftDetailActivity.startActivityFromList(mActivity, mSectionId, gift.getId());
	}
}
