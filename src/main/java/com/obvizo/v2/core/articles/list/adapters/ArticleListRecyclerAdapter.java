/*
 * Turns each item of a page into a row indicator picked by the section's list template and hands
 * the whole batch to the base adapter. Each indicator makes a full-width cell and applies the UI
 * parameters to it in initCell. It then binds title, infos and image in refreshCell through static
 * binders that the bookmarks rows also call. The parameters are read from the section once per
 * parameters class and shared by every row of that type. Grid cells take half the width and pad
 * themselves by position, and checkerboard rows alternate the image side within a batch.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.views.ArticleListCheckboardLeftImage;
import com.obvizo.v2.core.articles.list.views.ArticleListCheckboardLeftImage.ArticleListCheckboardLeftImageUIParams;
import com.obvizo.v2.core.articles.list.views.ArticleListCheckboardRightImage;
import com.obvizo.v2.core.articles.list.views.ArticleListCheckboardRightImage.ArticleListCheckerboardRightImageUIParameters;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicCell;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicCell.ArticleListClassicCellUIParams;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicUneCell;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicUneCell.ArticleListClassicUneCellUIParams;
import com.obvizo.v2.core.articles.list.views.ArticleListGridCell;
import com.obvizo.v2.core.articles.list.views.ArticleListGridCell.ArticleListGridCellUIParams;
import com.obvizo.v2.core.articles.list.views.ArticleListSlideshowCell2;
import com.obvizo.v2.core.articles.list.views.ArticleListVisuelsCell;
import com.obvizo.v2.core.articles.list.views.ArticleListVisuelsCell.ArticleListVisuelsCellUIParams;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.SettingsConstants.TemplateType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of an article section, with the cell of its list template: classic, classic with a
 * headline first (une), grid (two columns), checkerboard (image left, then right...), slideshow
 * or visuels. The cells' UI parameters are read once per cell type.
 */
public class ArticleListRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

	/**
	 * Fixed at construction and read for every batch, so all rows an adapter ever adds follow the
	 * same template.
	 */
	private final TemplateType mTemplate;
	/**
	 * Keyed by the parameters' runtime class and filled lazily by parameters(). One object per
	 * class is handed to every indicator of that type, so any change to it shows in all those
	 * rows.
	 */
	private final Map<Class<?>, CommonListCellBaseUIParameters> mParameters = new HashMap<Class<?>, CommonListCellBaseUIParameters>();

	public ArticleListRecyclerAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId, TemplateType template) {
		super(context, configs, sectionId);
		mTemplate = template;
	}

	@Override
	public void addListData(List<Object> data, boolean refresh) {
		List<GBRecyclerViewIndicator> indicators = new ArrayList<GBRecyclerViewIndicator>();
		for (int i = 0; i < data.size(); i++) {
			GBItem item = (GBItem) data.get(i);
			switch (mTemplate) {
				case ARTICLE_LIST_CLASSIC_UNE:
					// The headline cell goes only to the first item of a refresh, or of a batch
					// added to an empty list. For example, a second page appended to 20 rows
					// starts with a classic row, because refresh is false and getItemCount() is
					// 20.
					indicators.add(i == 0 && (refresh || getItemCount() == 0) ? new ClassicUneIndicator(item) : new ClassicIndicator(item));
					break;
				case ARTICLE_LIST_GRID:
					indicators.add(new GridIndicator(item));
					break;
				case ARTICLE_LIST_CHECKERBOARD:
					// Parity is counted within this batch. After a batch of 3 (left, right, left),
					// the next batch starts with left again.
					indicators.add(i % 2 == 0 ? new CheckerboardLeftIndicator(item) : new CheckerboardRightIndicator(item));
					break;
				case ARTICLE_LIST_SLIDESHOW:
					indicators.add(new SlideshowIndicator(item));
					break;
				case ARTICLE_LIST_VISUELS:
					indicators.add(new VisuelsIndicator(item));
					break;
				// The classic template and any template not listed above both get the classic row.
				default:
					indicators.add(new ClassicIndicator(item));
			}
		}
		addGBListIndicators(indicators, refresh);
	}

	/** The parameters of a cell type, read once from the section settings. */
	@SuppressWarnings("unchecked")
	private <P extends CommonListCellBaseUIParameters> P parameters(P fresh) {
		// fresh is used for its class as the cache key, and on the first request to generate the
		// parameters from the adapter's mSectionId. Later calls drop it and return the cached
		// object.
		if (!mParameters.containsKey(fresh.getClass())) {
			mParameters.put(fresh.getClass(), fresh.generateParameters(mSectionId));
		}
		return (P) mParameters.get(fresh.getClass());
	}

	/** The infos line (subtitle, else author), gone when the section hides infos. */
	public static void bindInfos(TextView view, GBItem item, CommonListCellBaseUIParameters parameters) {
		// The section id comes from the parameters rather than from an adapter field, which lets
		// this static binder serve rows outside this adapter, such as bookmarks.
		view.setText(item.formatSubtitle(parameters.mSectionId));
		view.setVisibility(parameters.mShowInfos ? View.VISIBLE : View.GONE);
	}

	public static void bindImage(ImageView view, GBItem item, CommonListCellBaseUIParameters parameters) {
		// When thumbnails are off the image view is neither cleared nor loaded here; the visuels
		// cell hides it separately.
		if (parameters.mShowThumb) {
			// A recycled row keeps no image of the item it showed before.
			view.setImageDrawable(null);
			DataManager.instance().loadItemImage(item.getThumbnail(), view, parameters.mDefaultBitmap);
		}
	}

	private static String getSummary(GBItem item) {
		// Items that are not GBArticle have no summary and give the empty string, never null, so
		// setText always gets text.
		return item instanceof GBArticle ? ((GBArticle) item).getSummary() : "";
	}

	/** A checkerboard cell, image left or right: the title, the summary or else the infos, the image. */
	private void bindCheckerboard(TextView title, TextView subtitle, ImageView image, TextLinesLimiterHandler lines, GBItem item, CommonListCellBaseUIParameters parameters) {
		title.setText(item.getTitle());
		// With summaries on, a non-article shows an empty subtitle; its infos are used only when
		// summaries are off.
		subtitle.setText(parameters.mShowSummary ? getSummary(item) : item.formatSubtitle(mSectionId));
		// This load runs whatever mShowThumb says, and the view is not cleared first, unlike in
		// bindImage.
		DataManager.instance().loadItemImage(item.getThumbnail(), image, parameters.mDefaultBitmap);
		// Notified after both texts are replaced, so the handler works on this item's title and
		// subtitle rather than the recycled row's.
		lines.notifyDataHasChanged();
	}

	/** The common part of the indicators: a full-width cell of the given class. */
	private abstract class ArticleIndicator<V extends View, P> extends GBRecyclerViewIndicator<V, GBItem, P> {
		ArticleIndicator(GBItem item) {
			super(item);
		}

		V fullWidth(V cell) {
			// MATCH_PARENT width and WRAP_CONTENT height: the cell fills its slot across and is as
			// tall as its content.
			cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return cell;
		}
	}

	/**
	 * Used for the classic template, for every row after the headline in classic-une, and for any
	 * template not matched in addListData.
	 */
	private class ClassicIndicator extends ArticleIndicator<ArticleListClassicCell, ArticleListClassicCellUIParams> {
		ClassicIndicator(GBItem item) {
			super(item);
		}

		@Override
		public ArticleListClassicCell getViewCell(Context context, ViewGroup parent) {
			return fullWidth(new ArticleListClassicCell(context));
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ArticleListClassicCell> holder, ArticleListClassicCellUIParams parameters) {
			holder.getView().initUI(parameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ArticleListClassicCell> holder, GBBaseRecyclerAdapter adapter, ArticleListClassicCellUIParams parameters, int adapterPosition, int colPos) {
			// getObjectData is the GBItem this indicator was built with in addListData.
			holder.getView().getTitleView().setText(getObjectData().getTitle());
			bindInfos(holder.getView().getSubtitleView(), getObjectData(), parameters);
			bindImage(holder.getView().getIconView(), getObjectData(), parameters);
		}

		@Override
		public ArticleListClassicCellUIParams getUIParameters(String sectionId) {
			// A new params object is built on each call, but it is generated from the section only
			// the first time per class; after that the cached instance is returned.
			return parameters(new ArticleListClassicCellUIParams());
		}
	}

	/**
	 * Only given to the first row of a refresh or of an empty list, as decided in addListData.
	 */
	private class ClassicUneIndicator extends ArticleIndicator<ArticleListClassicUneCell, ArticleListClassicUneCellUIParams> {
		ClassicUneIndicator(GBItem item) {
			super(item);
		}

		@Override
		public ArticleListClassicUneCell getViewCell(Context context, ViewGroup parent) {
			return fullWidth(new ArticleListClassicUneCell(context));
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ArticleListClassicUneCell> holder, ArticleListClassicUneCellUIParams parameters) {
			holder.getView().initUI(parameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ArticleListClassicUneCell> holder, GBBaseRecyclerAdapter adapter, ArticleListClassicUneCellUIParams parameters, int adapterPosition, int colPos) {
			holder.getView().getTitleView().setText(getObjectData().getTitle());
			bindInfos(holder.getView().getSubtitleView(), getObjectData(), parameters);
			// The headline cell takes its image in its thumbnail view, where the other classic
			// cells use an icon view.
			bindImage(holder.getView().getThumbnailImage(), getObjectData(), parameters);
		}

		@Override
		public ArticleListClassicUneCellUIParams getUIParameters(String sectionId) {
			return parameters(new ArticleListClassicUneCellUIParams());
		}
	}

	/**
	 * Grid rows sit two to a line because of the half width returned below.
	 */
	private class GridIndicator extends ArticleIndicator<ArticleListGridCell, ArticleListGridCellUIParams> {
		GridIndicator(GBItem item) {
			super(item);
		}

		@Override
		public ArticleListGridCell getViewCell(Context context, ViewGroup parent) {
			return fullWidth(new ArticleListGridCell(context));
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ArticleListGridCell> holder, ArticleListGridCellUIParams parameters) {
			holder.getView().initUI(parameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ArticleListGridCell> holder, GBBaseRecyclerAdapter adapter, ArticleListGridCellUIParams parameters, int adapterPosition, int colPos) {
			holder.getView().getTitle().setText(getObjectData().getTitle());
			bindInfos(holder.getView().getSubtitle(), getObjectData(), parameters);
			bindImage(holder.getView().getIconView(), getObjectData(), parameters);
			// Padding depends on the row's position, its column and the current row count. It is
			// reapplied on every bind because a recycled cell may have sat at another position or
			// column, and the count changes as pages are added.
			holder.getView().setPaddingByPosition(adapterPosition, colPos, adapter.getItemCount());
		}

		@Override
		public ArticleListGridCellUIParams getUIParameters(String sectionId) {
			return parameters(new ArticleListGridCellUIParams());
		}

		@Override
		public float getViewWidth() {
			// Each grid cell spans half of the row, which gives the two columns of the grid
			// template.
			return 0.5f;
		}
	}

	/**
	 * Given to even positions of a batch (0, 2, 4...); odd positions get the right-image
	 * indicator.
	 */
	private class CheckerboardLeftIndicator extends ArticleIndicator<ArticleListCheckboardLeftImage, ArticleListCheckboardLeftImageUIParams> {
		CheckerboardLeftIndicator(GBItem item) {
			super(item);
		}

		@Override
		public ArticleListCheckboardLeftImage getViewCell(Context context, ViewGroup parent) {
			return fullWidth(new ArticleListCheckboardLeftImage(context));
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ArticleListCheckboardLeftImage> holder, ArticleListCheckboardLeftImageUIParams parameters) {
			holder.getView().initUI(parameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ArticleListCheckboardLeftImage> holder, GBBaseRecyclerAdapter adapter, ArticleListCheckboardLeftImageUIParams parameters, int adapterPosition, int colPos) {
			// Both checkerboard sides bind through bindCheckerboard; they differ only in their
			// cell and parameters classes.
			bindCheckerboard(holder.getView().getTitle(), holder.getView().getSubtitle(), holder.getView().getIcon(), holder.getView().getTextLinesLimiterHandler(), getObjectData(), parameters);
		}

		@Override
		public ArticleListCheckboardLeftImageUIParams getUIParameters(String sectionId) {
			return parameters(new ArticleListCheckboardLeftImageUIParams());
		}
	}

	private class CheckerboardRightIndicator extends ArticleIndicator<ArticleListCheckboardRightImage, ArticleListCheckerboardRightImageUIParameters> {
		CheckerboardRightIndicator(GBItem item) {
			super(item);
		}

		@Override
		public ArticleListCheckboardRightImage getViewCell(Context context, ViewGroup parent) {
			return fullWidth(new ArticleListCheckboardRightImage(context));
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ArticleListCheckboardRightImage> holder, ArticleListCheckerboardRightImageUIParameters parameters) {
			holder.getView().initUI(parameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ArticleListCheckboardRightImage> holder, GBBaseRecyclerAdapter adapter, ArticleListCheckerboardRightImageUIParameters parameters, int adapterPosition, int colPos) {
			bindCheckerboard(holder.getView().getTitle(), holder.getView().getSubtitle(), holder.getView().getIcon(), holder.getView().getTextLinesLimiterHandler(), getObjectData(), parameters);
		}

		@Override
		public ArticleListCheckerboardRightImageUIParameters getUIParameters(String sectionId) {
			return parameters(new ArticleListCheckerboardRightImageUIParameters());
		}
	}

	/**
	 * The slideshow cell has its own nested ArticleListClassicCellUIParams, a different class from
	 * ArticleListClassicCell's, so the two are cached under separate keys with separate settings.
	 */
	private class SlideshowIndicator extends ArticleIndicator<ArticleListSlideshowCell2, ArticleListSlideshowCell2.ArticleListClassicCellUIParams> {
		SlideshowIndicator(GBItem item) {
			super(item);
		}

		@Override
		public ArticleListSlideshowCell2 getViewCell(Context context, ViewGroup parent) {
			return fullWidth(new ArticleListSlideshowCell2(context));
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ArticleListSlideshowCell2> holder, ArticleListSlideshowCell2.ArticleListClassicCellUIParams parameters) {
			holder.getView().initUI(parameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ArticleListSlideshowCell2> holder, GBBaseRecyclerAdapter adapter, ArticleListSlideshowCell2.ArticleListClassicCellUIParams parameters, int adapterPosition, int colPos) {
			holder.getView().getTitleView().setText(getObjectData().getTitle());
			bindInfos(holder.getView().getSubtitleView(), getObjectData(), parameters);
			bindImage(holder.getView().getIconView(), getObjectData(), parameters);
		}

		@Override
		public ArticleListSlideshowCell2.ArticleListClassicCellUIParams getUIParameters(String sectionId) {
			return parameters(new ArticleListSlideshowCell2.ArticleListClassicCellUIParams());
		}
	}

	private class VisuelsIndicator extends ArticleIndicator<ArticleListVisuelsCell, ArticleListVisuelsCellUIParams> {
		VisuelsIndicator(GBItem item) {
			super(item);
		}

		@Override
		public ArticleListVisuelsCell getViewCell(Context context, ViewGroup parent) {
			return fullWidth(new ArticleListVisuelsCell(context));
		}

		@Override
		public void initCell(GBRecyclerViewHolder<ArticleListVisuelsCell> holder, ArticleListVisuelsCellUIParams parameters) {
			holder.getView().initUI(parameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<ArticleListVisuelsCell> holder, GBBaseRecyclerAdapter adapter, ArticleListVisuelsCellUIParams parameters, int adapterPosition, int colPos) {
			ArticleListVisuelsCell cell = holder.getView();
			GBItem item = getObjectData();
			cell.getTitleView().setText(item.getTitle());
			bindInfos(cell.getSubtitleView(), item, parameters);
			// The summary text is set even when the view is hidden; non-articles get an empty
			// summary.
			cell.getSummaryView().setText(getSummary(item));
			cell.getSummaryView().setVisibility(parameters.mShowSummary ? View.VISIBLE : View.GONE);
			// Here the icon's visibility follows mShowThumb, since bindImage alone leaves the view
			// of a hidden thumbnail untouched.
			cell.getIconView().setVisibility(parameters.mShowThumb ? View.VISIBLE : View.GONE);
			bindImage(cell.getIconView(), item, parameters);
			// Only articles carry an author; any other item is treated as having none.
			String author = item instanceof GBArticle ? ((GBArticle) item).getAuthor() : null;
			// The author block shows only when the section allows authors and the author string
			// passes Utils.isStringValid.
			boolean showAuthor = parameters.mShowAuthor && Utils.isStringValid(author);
			cell.getAuthorContainer().setVisibility(showAuthor ? View.VISIBLE : View.GONE);
			// Text and avatar are set only when the block is shown, so a hidden container may
			// still hold a previous item's values.
			if (showAuthor) {
				cell.getAuthorText().setText(author);
				cell.getAuthorAvatar().setAvatarUI(null, author);
			}
		}

		@Override
		public ArticleListVisuelsCellUIParams getUIParameters(String sectionId) {
			return parameters(new ArticleListVisuelsCellUIParams());
		}
	}
}
