/*
 * Builds the article list of a section. The base fragment creates the recycler, then this one sets
 * its background and applies the section's four margins, read from settings. The adapter gets
 * default configs and the section's own template. A tap hands every loaded item to the reader at
 * the tapped position. styleList and openReader are also used by the slideshow fragment.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.adapters.ArticleListRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;

/**
 * The list of an article section, in the cells of its template (all but the slideshow, which
 * ArticleListSlideshowFragment shows); a tap opens the reader at the article.
 */
public class ArticleListFragment extends AbsBaseListFragment {

	/**
	 * Android needs a public no-argument constructor to recreate a fragment.
	 */
	public ArticleListFragment() {
		super();
	}

	public ArticleListFragment(String sectionId, int sectionTemplate) {
		super(sectionId, sectionTemplate);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// Must run after super.onCreateView, which creates the view that getRecyclerView returns.
		styleList(this.getRecyclerView(), mSectionId);
		setTemplateMargins(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
				Settings.getGbsettingsSectionsMarginRight(mSectionId, true), Settings.getGbsettingsSectionsMarginBottom(mSectionId, true), true);
		return root;
	}

	/** The section's list background. */
	static void styleList(View list, String sectionId) {
		// The section's list colour and opacity are merged by UiUtils.addOpacity into one colour
		// for the list background.
		list.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(sectionId),
				Settings.getGbsettingsSectionsListbackgroundopacity(sectionId)));
	}

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
		// The configs are the builder's defaults; the slideshow fragment gets its configs from its
		// base class instead.
		return new ArticleListRecyclerAdapter(context, new GBBaseAdapterConfigs.Builder().build(), sectionId, Settings.getGbsettingsSectionsTemplate(sectionId));
	}

	@Override
	protected void processOnCellClick(View v, GBRecyclerViewIndicator recyclerViewIndicator, int position) {
		openReader(this, getmItemsList(), mSectionId, position);
	}

	/** Opens the section's reader on its items, at the position. */
	static void openReader(android.support.v4.app.Fragment fragment, java.util.List<Object> items, String sectionId, int position) {
		// Every loaded item must be a GBItem or the cast throws ClassCastException; the copy gives
		// the intent factory a typed list.
		ArrayList<GBItem> articles = new ArrayList<GBItem>();
		for (Object item : items) {
			articles.add((GBItem) item);
		}
		Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(fragment.getActivity(), sectionId, articles, position, -1);
		// When the factory returns null, nothing starts and no transition is set.
		if (intent != null) {
			fragment.startActivity(intent);
			// Called right after startActivity so the lateral slide applies to this launch.
			fragment.getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
		}
	}
}
