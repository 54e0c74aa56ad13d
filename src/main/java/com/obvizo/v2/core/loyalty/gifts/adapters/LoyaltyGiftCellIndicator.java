/*
 * Builds and binds one gift row for the recycler. The same type serves the gift list and the
 * history: mShowRedeemedDate chooses the info line (validity date or redeem date) and which
 * section setting supplies the title font. initCell applies that font, and refreshCell fills the
 * title, info line and image from the gift.
 */
package com.obvizo.v2.core.loyalty.gifts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

/**
 * A gift row: image, title, and below it the validity date (gift list) or the redeem date
 * (history).
 */
public class LoyaltyGiftCellIndicator extends GBRecyclerViewIndicator<View, GBGiftDetail, GBSettingsFont>
{
	/**
	 * True for the history rows, false for the gift list.
	 */
	private final boolean mShowRedeemedDate;

	public LoyaltyGiftCellIndicator(GBGiftDetail gift, boolean showRedeemedDate)
	{
		super(gift);
		mShowRedeemedDate = showRedeemedDate;
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		// Not attached here; the recycler adds the view itself.
		return LayoutInflater.from(context).inflate(R.layout.loyalty_gift_list_cell, parent, false);
	}

	/**
	 * Only the title font is set here; text and image are set in refreshCell.
	 */
	@Override
	public void initCell(GBRecyclerViewHolder<View> holder, GBSettingsFont titleFont)
	{
		((GBTextView) holder.getView().findViewById(com.obvizo.v2.R.id.tvLoyaltyGiftCellTitle)).setGBSettingsFont(titleFont);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, GBSettingsFont titleFont, int adapterPosition, int colPos)
	{
		View cell = holder.getView();
		GBGiftDetail gift = getObjectData();
		((TextView) cell.findViewById(com.obvizo.v2.R.id.tvLoyaltyGiftCellTitle)).setText(gift.getTitle());
		((TextView) cell.findViewById(com.obvizo.v2.R.id.tvLoyaltyGiftCellInfo)).setText(mShowRedeemedDate
				? cell.getContext().getString(R.string.loyalty_gift_redeemed_on, gift.getRedeemedOn())
				: cell.getContext().getString(R.string.loyalty_gift_valid_until, gift.getValidUntil()));
		// No placeholder bitmap is passed for the gift image.
		DataManager.instance().loadItemImage(gift.getImageUrl(), (ImageView) cell.findViewById(com.obvizo.v2.R.id.ivLoyaltyGiftCellImage), null);
	}

	@Override
	public GBSettingsFont getUIParameters(String sectionId)
	{
		// History and list read separate title font settings of the section.
		return mShowRedeemedDate ? Settings.getGbsettingsSectionsRewardsHistoryTitlefont(sectionId) : Settings.getGbsettingsSectionsRewardsTitlefont(sectionId);
	}
}
