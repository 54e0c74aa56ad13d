/*
 * Shows the section's articles one per page in a horizontal list, with the classic list's
 * background, no margins and page dots. The dots take the section's detail-toolbar pager colours.
 * The adapter is always given the slideshow template, whatever the section's setting. A tap opens
 * the reader through the list fragment's helper.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.adapters.ArticleListRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.AbsBaseListHorizontalFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.TemplateType;

/**
 * An article section in the slideshow template: one article a page, swiped sideways, with dots;
 * a tap opens the reader at the article.
 */
public class ArticleListSlideshowFragment extends AbsBaseListHorizontalFragment {

	public ArticleListSlideshowFragment() {
		super();
	}

	public ArticleListSlideshowFragment(String sectionId, int sectionTemplate) {
		super(sectionId, sectionTemplate);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		ArticleListFragment.styleList(getRecyclerView(), mSectionId);
		setTemplateMargins(0, 0, 0, 0, true);
		// The "on" colour comes first, then the "off" colour, both read from the section's
		// detail-toolbar pager settings.
		enablePagerIndicator(Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId), Settings.getGbsettingsSectionDetailToolbarPagerOffcolor(mSectionId));
		return root;
	}

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(Context context, GBBaseAdapterConfigs adapterConfigs, String sectionId) {
		// Unlike the list fragment, it passes on the configs its base supplies rather than the
		// builder's defaults.
		return new ArticleListRecyclerAdapter(context, adapterConfigs, sectionId, TemplateType.ARTICLE_LIST_SLIDESHOW);
	}

	@Override
	protected void processOnCellClick(View v, GBRecyclerViewIndicator recyclerViewIndicator, int position) {
		// Same reader as the classic list: all loaded items, opened at the tapped page.
		ArticleListFragment.openReader(this, getmItemsList(), mSectionId, position);
	}
}
