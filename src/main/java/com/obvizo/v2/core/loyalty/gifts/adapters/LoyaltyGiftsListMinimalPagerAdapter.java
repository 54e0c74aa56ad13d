/*
 * Feeds a ViewPager with one gift-detail fragment per gift in the current list. setListGiftsData
 * swaps the whole list, section, opened type and listener, then calls notifyDataSetChanged.
 * Because getItemPosition returns POSITION_NONE, every existing page is dropped and rebuilt from
 * the new list. instantiateItem hands the listener to each fragment it returns, including ones the
 * state pager restores, since newInstance does not put the listener in the fragment's arguments.
 */
package com.obvizo.v2.core.loyalty.gifts.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftDetailsFragment;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftDetailsFragment.LoyaltyGiftDetailOpenedType;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the MINIMAL gift list: one LoyaltyGiftDetailsFragment page per gift.
 */
public class LoyaltyGiftsListMinimalPagerAdapter extends FragmentStatePagerAdapter
{
	private String                                         mSectionId;
	/**
	 * Starts empty so getCount returns 0 before any data is set; setListGiftsData then stores the
	 * caller's list itself, and a null list would make getCount throw.
	 */
	private List<GBGiftDetail>                             mGifts = new ArrayList<>();
	private LoyaltyGiftDetailOpenedType                    mOpenedType;
	private LoyaltyGiftDetailsFragment.OnGiftDetailListener mListener;

	public LoyaltyGiftsListMinimalPagerAdapter(FragmentManager fm)
	{
		super(fm);
	}

	public void setListGiftsData(String sectionId, List<GBGiftDetail> gifts, LoyaltyGiftDetailOpenedType type, LoyaltyGiftDetailsFragment.OnGiftDetailListener listener)
	{
		mSectionId = sectionId;
		mGifts = gifts;
		mOpenedType = type;
		mListener = listener;
		notifyDataSetChanged();
	}

	/** The page of the gift with this id, or -1. */
	public int getGiftPosition(int giftId)
	{
		// Linear scan by id, and the first match wins if ids repeat: ids [7, 12, 7] give 0 for
		// giftId 7 and -1 for giftId 5.
		for (int i = 0; i < mGifts.size(); i++) {
			if (mGifts.get(i).getId() == giftId) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Fragment getItem(int position)
	{
		GBGiftDetail gift = mGifts.get(position);
		// The gift object is passed, so the fragment shows it without fetching; the id string
		// rides along, and openedFromNotif is always false here.
		return LoyaltyGiftDetailsFragment.newInstance(mSectionId, gift, false, String.valueOf(gift.getId()), mOpenedType);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// super returns either a fresh getItem result or a fragment restored from saved state; the
		// cast holds because getItem only builds LoyaltyGiftDetailsFragment pages.
		LoyaltyGiftDetailsFragment fragment = (LoyaltyGiftDetailsFragment) super.instantiateItem(container, position);
		fragment.setOnGiftDetailListener(mListener);
		return fragment;
	}

	@Override
	public int getItemPosition(Object object)
	{
		// The list is replaced on each answer, so every page is rebuilt.
		return POSITION_NONE;
	}

	@Override
	public int getCount()
	{
		return mGifts.size();
	}
}
