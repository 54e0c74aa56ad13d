/*
 * Groups the indicators that bind article rows into the article widget cells. Each subclass of
 * Base hands WidgetItemIndicator three things: the cell constructor, the UI-parameter constructor,
 * and the view ids for the title, subtitle and image, plus a fourth id for some cells. Base
 * supplies the article summary as the extra text. Cells with their own parameter type replace
 * initCell with that cell's typed initUI. ListCard sets its card type before the shared refresh,
 * and AvatarHighlightGrid binds the author after it.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleBannerClassicCell;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleBannerMinimalCell;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleBannerPolaroidCell;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleBannerVisualCell;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleListCardCell;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WCommonAvatarHighglightGridCell;
import com.obvizo.v2.core.widgets.WidgetItemIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventIndicators;
import com.obvizo.zicabazac.R;

/**
 * The indicators of the article widgets' cells: an article's title, subtitle, image and summary.
 */
public class GBWidgetArticleIndicators {

	abstract static class Base extends WidgetItemIndicator {
		Base(GBWidgetItem item, CellMaker cell, ParametersMaker parameters, int... ids) {
			super(item, cell, parameters, ids);
		}

		@Override
		protected CharSequence getExtraText() {
			// Only a GBArticle has a summary; any other item type gives null.
			return item() instanceof GBArticle ? ((GBArticle) item()).getSummary() : null;
		}
	}

	public static class BannerClassic extends Base {
		public BannerClassic(GBWidgetItem item) {
			// BannerClassic and BannerVisual use the plain WidgetCommonBaseUIParameters and pass
			// three ids, so they keep the inherited initCell.
			super(item, WArticleBannerClassicCell::new, WidgetCommonBaseUIParameters::new, R.id.cell_title, R.id.cell_subtitle, R.id.cell_image);
		}
	}

	public static class BannerMinimal extends Base {
		public BannerMinimal(GBWidgetItem item) {
			super(item, WArticleBannerMinimalCell::new, WArticleBannerMinimalCell.UIParameters::new, R.id.article_title, R.id.article_subtitle, R.id.article_image, R.id.article_body);
		}

		/**
		 * The inherited initCell is replaced, not extended. The cast to
		 * WArticleBannerMinimalCell.UIParameters holds only while it stays paired with the
		 * UIParameters::new passed to super.
		 */
		@Override
		public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiParameters) {
			((WArticleBannerMinimalCell) holder.itemView).initUI((WArticleBannerMinimalCell.UIParameters) uiParameters);
		}
	}

	public static class BannerPolaroid extends Base {
		public BannerPolaroid(GBWidgetItem item) {
			super(item, WArticleBannerPolaroidCell::new, WArticleBannerPolaroidCell.UIParameters::new, R.id.article_title, R.id.article_subtitle, R.id.article_image, R.id.article_body);
		}

		/**
		 * The same typed set-up as BannerMinimal; the cast matches
		 * WArticleBannerPolaroidCell.UIParameters::new given in the constructor.
		 */
		@Override
		public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiParameters) {
			((WArticleBannerPolaroidCell) holder.itemView).initUI((WArticleBannerPolaroidCell.UIParameters) uiParameters);
		}
	}

	public static class BannerVisual extends Base {
		public BannerVisual(GBWidgetItem item) {
			super(item, WArticleBannerVisualCell::new, WidgetCommonBaseUIParameters::new, R.id.cell_title, R.id.cell_subtitle, R.id.cell_image);
		}
	}

	public static class ListCard extends Base {
		public ListCard(GBWidgetItem item) {
			super(item, WArticleListCardCell::new, WArticleListCardCell.WArticleListCardCellUIParameters::new, R.id.tvWArticleListCardTitle, R.id.tvWArticleListCardSubtitle, R.id.ivWArticleListCardThumbnailImage, R.id.tvWArticleListCardInfos);
		}

		/**
		 * This typed initUI stands in for the inherited initCell; the cast matches the parameter
		 * constructor passed to super.
		 */
		@Override
		public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiParameters) {
			((WArticleListCardCell) holder.itemView).initUI((WArticleListCardCell.WArticleListCardCellUIParameters) uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			((WArticleListCardCell) holder.itemView).setCurrentCardViewType(GBWidgetEventIndicators.isSplit(widgetItem) ? WArticleListCardCell.CardViewType.SPLIT : WArticleListCardCell.CardViewType.CARD);
			// The card type is set before this call, so the shared refresh runs with split or card
			// already chosen. The choice comes from the widget's template through
			// GBWidgetEventIndicators.isSplit.
			super.refreshCell(holder, adapter, p, position, colPos);
		}
	}

	/** A grid tile with the article's author avatar and name. */
	public static class AvatarHighlightGrid extends Base {
		public AvatarHighlightGrid(GBWidgetItem item) {
			// Passes 0 where the subtitle id goes; the author line is bound separately in
			// refreshCell.
			super(item, WCommonAvatarHighglightGridCell::new, WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters::new, R.id.tvWCommonAvatarHighlightTitle, 0, R.id.ivWCommonAvatarHighlightGridBackgroundImage);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			// Runs the shared binding first, then adds the author. For an item that is not a
			// GBArticle, the author is null, and that null goes to the info text and to both
			// avatar views.
			super.refreshCell(holder, adapter, p, position, colPos);
			WCommonAvatarHighglightGridCell cell = (WCommonAvatarHighglightGridCell) holder.itemView;
			String author = item() instanceof GBArticle ? ((GBArticle) item()).getAuthor() : null;
			bindText(cell.getInfosTextView(), author);
			cell.getViewImageAvatar().setAvatarUI(null, author);
			cell.getViewImageAvatarAbove().setAvatarUI(null, author);
		}
	}
}
