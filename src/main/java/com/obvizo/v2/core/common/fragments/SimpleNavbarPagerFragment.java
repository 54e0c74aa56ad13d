/*
 * At onCreateView time, picks which category control to show from the subsection count and the
 * section's settings, then lets the base class build the navbar. Once the view exists and setPager
 * has been called, initPagerBehaviour builds that control under the navbar. It links the control
 * and the pager both ways through setSelection, which moves the pager and updates the control.
 * Child fragments inside the pager ask getUnderNavbarHeight how much room to leave at their top.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.PagerBaseIndicatorDots;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Navbar screen whose content is a pager of the section's categories (subsections). Under the
 * navbar, a section with several categories shows them as a band of titles (CIRCLEBAND), page
 * dots (PAGER) or a drop-down list (DROPDOWN), from its "categorytemplate" setting.
 */
public class SimpleNavbarPagerFragment extends SimpleNavbarFragment {

	public enum CategoryTemplate {
		NONE,
		CIRCLEBAND,
		PAGER,
		DROPDOWN
	}

	protected CategoryTemplate mCategoryTemplate = CategoryTemplate.NONE;
	protected View mCircleBand;
	protected View mViewPagerIndicatorDots;
	protected View mCategorieDropdown;

	private ViewPager mPager;
	private final List<TextView> mBandTitles = new ArrayList<TextView>();

	public SimpleNavbarPagerFragment() {
		super();
	}

	public SimpleNavbarPagerFragment(String sectionId, int position) {
		super(sectionId, position);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int count = Settings.getGbsettingsSectionsSubsectionsCount(mSectionId);
		// One category or none needs no control. With several, CIRCLEBAND is the default handed to
		// Settings.toEnum along with the categorytemplate text.
		mCategoryTemplate = count > 1
				? Settings.toEnum(CategoryTemplate.class, Settings.section(mSectionId).path("categorytemplate").asText(), CategoryTemplate.CIRCLEBAND)
				: CategoryTemplate.NONE;
		// mCategoryTemplate is set before the base view is built, so getUnderNavbarHeight already
		// counts the category bar.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public void setPager(ViewPager pager) {
		mPager = pager;
	}

	public ViewPager getPager() {
		return mPager;
	}

	/**
	 * Height the pages' content has to leave free at their top: the navbar and the categories.
	 */
	public int getUnderNavbarHeight() {
		// For example, a 56 px navbar with a 40 px category bar gives 96. Without a navbar and
		// with NONE, the result is 0.
		int height = mNavbar != null ? mNavbar.getNavBarHeight() : 0;
		if (mCategoryTemplate != CategoryTemplate.NONE) {
			height += getResources().getDimensionPixelSize(R.dimen.category_bar_height);
		}
		return height;
	}

	/**
	 * Builds the categories under the navbar and keeps them on the pager's page.
	 */
	protected void initPagerBehaviour() {
		ViewGroup root = getRootView();
		// The control gets the fixed category_bar_height, the same amount getUnderNavbarHeight
		// adds. The top margin places it right under the navbar.
		int barHeight = getResources().getDimensionPixelSize(R.dimen.category_bar_height);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
		params.topMargin = mNavbar != null ? mNavbar.getNavBarHeight() : 0;
		int count = Settings.getGbsettingsSectionsSubsectionsCount(mSectionId);
		int background = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(mSectionId);
		int color = NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(mSectionId);
		List<String> titles = new ArrayList<String>();
		// Missing titles become empty strings, so the list has one entry per page and title i
		// matches page i.
		for (int i = 0; i < count; i++) {
			String title = Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, i);
			titles.add(title != null ? title : "");
		}

		switch (mCategoryTemplate) {
			case CIRCLEBAND:
				HorizontalScrollView band = new HorizontalScrollView(getActivity());
				band.setHorizontalScrollBarEnabled(false);
				LinearLayout row = new LinearLayout(getActivity());
				row.setGravity(Gravity.CENTER_VERTICAL);
				band.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				int padding = getResources().getDimensionPixelSize(R.dimen.common_cell_padding);
				// Cleared so that building the band again does not leave an earlier band's titles
				// in setSelection's loop.
				mBandTitles.clear();
				for (int i = 0; i < count; i++) {
					// Copied to a final local so each click listener keeps its own page index.
					final int page = i;
					TextView title = new TextView(getActivity());
					title.setText(titles.get(i));
					title.setTextColor(color);
					title.setGravity(Gravity.CENTER);
					title.setPadding(padding, 0, padding, 0);
					title.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setSelection(page);
						}
					});
					row.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
					mBandTitles.add(title);
				}
				mCircleBand = band;
				break;
			case PAGER:
				ViewPagerIndicatorDots dots = new ViewPagerIndicatorDots(getActivity());
				// Needs the pager to be set already. The selected dot uses the button colour and
				// the others use the same colour at half opacity.
				dots.setViewPager(mPager, PagerBaseIndicatorDots.DEFAULT_DESIGN_TYPE, color, UiUtils.addOpacity(color, 0.5f));
				mViewPagerIndicatorDots = dots;
				break;
			case DROPDOWN:
				Spinner spinner = new Spinner(getActivity());
				spinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, titles));
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						setSelection(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				mCategorieDropdown = spinner;
				break;
			default:
				break;
		}
		// On a first call, only the field filled by the switch above is non-null. With NONE,
		// nothing is added.
		View categories = mCircleBand != null ? mCircleBand : mViewPagerIndicatorDots != null ? mViewPagerIndicatorDots : mCategorieDropdown;
		if (categories != null) {
			categories.setBackgroundColor(background);
			root.addView(categories, params);
		}

		// Without a pager, the control is still shown, but no page listener or first selection is
		// set.
		if (mPager != null) {
			// A single listener, which a subclass may replace with its own calling setSelection.
			mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					setSelection(position);
				}
			});
			// The position the fragment was made with (a link's category) is the first tab shown.
			setSelection(mSectionTemplate >= 0 ? mSectionTemplate : mPager.getCurrentItem());
		}
	}

	/**
	 * Shows the category at the position: the pager's page and the categories' selection.
	 */
	public void setSelection(int position) {
		// These guards stop a loop between the pager and the control. setCurrentItem fires
		// onPageSelected, which calls back here, finds the pager already on that position and does
		// not move it again.
		if (mPager != null && mPager.getCurrentItem() != position) {
			mPager.setCurrentItem(position);
		}
		for (int i = 0; i < mBandTitles.size(); i++) {
			// The chosen title is fully opaque and the others are at 0.6. A position outside the
			// band leaves every title dimmed.
			mBandTitles.get(i).setSelected(i == position);
			mBandTitles.get(i).setAlpha(i == position ? 1f : 0.6f);
		}
		// Same guard for the spinner, whose setSelection reports back through onItemSelected and
		// so re-enters this method.
		if (mCategorieDropdown instanceof Spinner && ((Spinner) mCategorieDropdown).getSelectedItemPosition() != position) {
			((Spinner) mCategorieDropdown).setSelection(position);
		}
	}
}
