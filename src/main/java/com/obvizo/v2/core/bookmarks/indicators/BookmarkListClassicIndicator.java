/*
 * Shows a favourite as a full-width classic article cell, bound by the article adapter's static
 * binders so it looks like an article list row. getUIParameters builds new parameters from the
 * given section id on each call instead of keeping one cached object per class.
 */
package com.obvizo.v2.core.bookmarks.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.adapters.ArticleListRecyclerAdapter;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicCell;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicCell.ArticleListClassicCellUIParams;
import com.obvizo.v2.core.data.models.content.GBItem;

/**
 * A favourite in the bookmarks list: a classic row with its title, infos and thumbnail, styled by
 * the bookmarks section.
 */
public class BookmarkListClassicIndicator extends GBRecyclerViewIndicator<ArticleListClassicCell, GBItem, ArticleListClassicCellUIParams> {

	public BookmarkListClassicIndicator(GBItem item) {
		super(item);
	}

	@Override
	public ArticleListClassicCell getViewCell(Context context, ViewGroup parent) {
		ArticleListClassicCell cell = new ArticleListClassicCell(context);
		// Full width with the height of its content, as in the article list's cells.
		cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return cell;
	}

	@Override
	public void initCell(GBRecyclerViewHolder<ArticleListClassicCell> holder, ArticleListClassicCellUIParams parameters) {
		holder.getView().initUI(parameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<ArticleListClassicCell> holder, GBBaseRecyclerAdapter adapter, ArticleListClassicCellUIParams parameters, int adapterPosition, int colPos) {
		holder.getView().getTitleView().setText(getObjectData().getTitle());
		// The infos line is formatted with the section id held in the parameters, which is the one
		// passed to getUIParameters.
		ArticleListRecyclerAdapter.bindInfos(holder.getView().getSubtitleView(), getObjectData(), parameters);
		// The thumbnail is cleared and reloaded only when that section shows thumbnails.
		ArticleListRecyclerAdapter.bindImage(holder.getView().getIconView(), getObjectData(), parameters);
	}

	@Override
	public ArticleListClassicCellUIParams getUIParameters(String sectionId) {
		// A new parameters object is generated from the section on each call, with nothing cached.
		return new ArticleListClassicCellUIParams().generateParameters(sectionId);
	}
}
