/*
 * Builds the loyalty section screen inside the navbar fragment's content view: a club card panel
 * with the user's name, card number and a history button, and a gifts panel holding a recycler
 * list. onCreateView wires the two tab buttons to selectTab, which shows one panel and marks its
 * button selected, and takes the first tab from the activity intent. onResume fills the card from
 * the current user and requests the reward list again each time. onRequestListSuccess keeps only
 * the gifts and passes them to the adapter; single-object answers and failures are ignored.
 */
package com.obvizo.v2.core.loyalty.punch.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyHistoricalListGiftsActivity;
import com.obvizo.v2.core.loyalty.gifts.adapters.LoyaltyGiftsListRecyclerAdapter;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The loyalty section: two tabs, the user's club card (name, card number, link to the redeemed
 * gifts) and the user's gifts. The section's intent may pick the first tab in EXTRA_TAB_SELECTION.
 */
public class LoyaltyListMainFragment extends SimpleNavbarFragment implements LoyaltyManager.GBLoyaltyApiListener
{
	public static final String EXTRA_TAB_SELECTION = "EXTRA_TAB_SELECTION";

	public enum LoyaltyPunchTabSelection
	{
		CLUBCARD,
		GIFTS
	}

	private View                            mRootView;
	private LoyaltyGiftsListRecyclerAdapter mGiftsAdapter;
	/**
	 * Used when the intent carries no valid tab selection.
	 */
	private LoyaltyPunchTabSelection        mTab = LoyaltyPunchTabSelection.CLUBCARD;

	public LoyaltyListMainFragment()
	{
		super();
	}

	public LoyaltyListMainFragment(String sectionId)
	{
		super(sectionId, -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup parentView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		// With attachToRoot true, inflate returns the content view itself rather than the inflated
		// layout, so mRootView and its padding refer to the content view, while lookups still
		// reach the layout's children.
		mRootView = inflater.inflate(R.layout.loyalty_list_main_fragment, getContentView(), true);
		// Pushes the content below the navbar.
		mRootView.setPadding(0, mNavbar.getNavBarHeight(), 0, 0);

		Intent intent = getActivity().getIntent();
		// The instanceof test also rejects a missing extra or one of another type, leaving the
		// CLUBCARD default.
		if (intent != null && intent.getSerializableExtra(EXTRA_TAB_SELECTION) instanceof LoyaltyPunchTabSelection) {
			mTab = (LoyaltyPunchTabSelection) intent.getSerializableExtra(EXTRA_TAB_SELECTION);
		}

		Button clubCardTab = (Button) mRootView.findViewById(com.obvizo.v2.R.id.btnLoyaltyMainTabClubCard);
		clubCardTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				selectTab(LoyaltyPunchTabSelection.CLUBCARD);
			}
		});
		Button giftsTab = (Button) mRootView.findViewById(com.obvizo.v2.R.id.btnLoyaltyMainTabGifts);
		giftsTab.setText(Languages.getMyGifts());
		giftsTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				selectTab(LoyaltyPunchTabSelection.GIFTS);
			}
		});

		mRootView.findViewById(com.obvizo.v2.R.id.layoutLoyaltyMainClubCard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				// Does nothing for a logged-in user.
				GBLoginActivity.startActivity(getActivity(), 0);
			}
		});
		Button historyButton = (Button) mRootView.findViewById(com.obvizo.v2.R.id.btnLoyaltyMainHistory);
		historyButton.setText(Languages.getHistorical());
		historyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				LoyaltyHistoricalListGiftsActivity.startActivity(getActivity(), mSectionId);
			}
		});

		// Built before onResume sends its request, so the answer finds the adapter set.
		mGiftsAdapter = new LoyaltyGiftsListRecyclerAdapter(getActivity(), mSectionId);
		((GBRecyclerView) mRootView.findViewById(com.obvizo.v2.R.id.listLoyaltyMainGifts)).setGBAdapter(mGiftsAdapter);
		// Runs after every view is wired, applying the tab from the intent or the default.
		selectTab(mTab);
		// Returns the navbar parent that holds the content, not mRootView.
		return parentView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Read on every resume, so the card shows a login made from the card panel's login screen.
		GBAppUser user = GBAppUser.instance();
		((TextView) mRootView.findViewById(com.obvizo.v2.R.id.tvLoyaltyMainCardName)).setText(user.isValid() ? user.getDisplayName() : getString(R.string.loyalty_card_login));
		((TextView) mRootView.findViewById(com.obvizo.v2.R.id.tvLoyaltyMainCardNumber)).setText(user.isValid() ? user.getUserId() : "");
		LoyaltyManager.instance().getUserRewardList(getActivity(), this, true, true, true);
	}

	private void selectTab(LoyaltyPunchTabSelection tab)
	{
		mTab = tab;
		// Exactly one of the two panels is visible and exactly one tab button is selected.
		mRootView.findViewById(com.obvizo.v2.R.id.layoutLoyaltyMainClubCardTab).setVisibility(tab == LoyaltyPunchTabSelection.CLUBCARD ? View.VISIBLE : View.GONE);
		mRootView.findViewById(com.obvizo.v2.R.id.listLoyaltyMainGifts).setVisibility(tab == LoyaltyPunchTabSelection.GIFTS ? View.VISIBLE : View.GONE);
		mRootView.findViewById(com.obvizo.v2.R.id.btnLoyaltyMainTabClubCard).setSelected(tab == LoyaltyPunchTabSelection.CLUBCARD);
		mRootView.findViewById(com.obvizo.v2.R.id.btnLoyaltyMainTabGifts).setSelected(tab == LoyaltyPunchTabSelection.GIFTS);
	}

	@Override
	public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType type, List<GBBaseModel> list, boolean isCachedResult)
	{
		// Keeps only GBGiftDetail entries: an answer of [gift A, other model, gift B] gives [A,
		// B].
		List<GBGiftDetail> gifts = new ArrayList<>();
		for (GBBaseModel model : list) {
			if (model instanceof GBGiftDetail) {
				gifts.add((GBGiftDetail) model);
			}
		}
		// Runs for every list answer, cached or fresh, always with refresh set.
		mGiftsAdapter.addListData(gifts, true);
	}

	@Override
	public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType type, GBBaseModel obj, boolean isCachedResult) { }

	@Override
	public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType type, String message) { }
}
