package com.obvizo.v2.core.widgets.content.events.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.events.views.WEventBannerMinimalCell;
import com.obvizo.v2.core.widgets.content.events.views.WEventBannerPolaroidCell;
import com.obvizo.v2.core.widgets.content.events.views.WEventBannerVisualCell;
import com.obvizo.v2.core.widgets.content.events.views.WEventHighlightGridCell;
import com.obvizo.v2.core.widgets.content.events.views.WEventListCardCell;
import com.obvizo.v2.core.widgets.content.events.views.WEventListClassicCell;
import com.obvizo.v2.core.widgets.content.events.views.WEventListUneCell;

/**
 * The indicators of the event widgets' cells: each binds the event's title, dates, place (its
 * subtitle) and image into its cell.
 */
public class GBWidgetEventIndicators {

	/** Day and month of the event's start, for the cells' date badge. */
	static String[] dateParts(GBEvent event) {
		return new String[] {Utils.getFormattedDate("dd", event.getStartDate()), Utils.getFormattedDate("MMM", event.getStartDate()), null};
	}

	/** Whether a card widget shows split cards (template "list_split"), else plain cards. */
	public static boolean isSplit(GBWidgetItem item) {
		return "list_split".equals(WidgetsSettings.getGbsettingsWidgetsTemplate(item.getWidgetId()));
	}

	static GBEvent event(GBWidgetItem item) {
		return (GBEvent) item.getItem();
	}

	public static class ListClassic extends WidgetBaseIndicator {
		public ListClassic(GBWidgetItem item) {
			super(item);
		}

		@Override
		public View getViewCell(Context context, ViewGroup parent) {
			return new WEventListClassicCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiParameters) {
			super.initCell(holder, uiParameters);
			holder.itemView.getViewTreeObserver().addOnPreDrawListener((WEventListClassicCell) holder.itemView);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			super.refreshCell(holder, adapter, p, position, colPos);
			WEventListClassicCell cell = (WEventListClassicCell) holder.itemView;
			bind(cell.getViewTextTitle(), cell.getViewTextAddress(), null);
			bindText(cell.getViewTextTexts(), event(widgetItem).getWhenString());
			String[] date = dateParts(event(widgetItem));
			cell.setDateText(date[0], date[1], date[2], false);
		}

		@Override
		public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
			return generate(new WEventListClassicCell.WEventListClassicUIParameters(), sectionId);
		}
	}

	public static class ListUne extends WidgetBaseIndicator {
		public ListUne(GBWidgetItem item) {
			super(item);
		}

		@Override
		public View getViewCell(Context context, ViewGroup parent) {
			return new WEventListUneCell(context);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			super.refreshCell(holder, adapter, p, position, colPos);
			WEventListUneCell cell = (WEventListUneCell) holder.itemView;
			bind(cell.getViewTextTitle(), cell.getViewTextAddress(), cell.getViewImageBackground());
			bindText(cell.getViewTextTexts(), event(widgetItem).getWhenString());
			String[] date = dateParts(event(widgetItem));
			cell.setDateText(date[0], date[1], date[2], false);
		}

		@Override
		public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
			return generate(new WEventListUneCell.WEventListUneUIParameters(), sectionId);
		}
	}

	/** The card or split cell, as the widget's template says. */
	public static class ListCard extends WidgetBaseIndicator {
		public ListCard(GBWidgetItem item) {
			super(item);
		}

		@Override
		public View getViewCell(Context context, ViewGroup parent) {
			return new WEventListCardCell(context);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			WEventListCardCell cell = (WEventListCardCell) holder.itemView;
			cell.setCurrentCardViewType(isSplit(widgetItem) ? WEventListCardCell.CardViewType.SPLIT : WEventListCardCell.CardViewType.CARD);
			super.refreshCell(holder, adapter, p, position, colPos);
			bind(cell.getViewTextTitle(), cell.getViewTextAddress(), cell.getViewImageThumbnail());
			bindText(cell.getViewTextDateHours(), event(widgetItem).getWhenString());
			String[] date = dateParts(event(widgetItem));
			cell.setDateText(date[0], date[1], date[2], false);
		}

		@Override
		public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
			return generate(new WEventListCardCell.WEventListCardUIParameters(), sectionId);
		}
	}

	public static class BannerMinimal extends WidgetBaseIndicator {
		public BannerMinimal(GBWidgetItem item) {
			super(item);
		}

		@Override
		public View getViewCell(Context context, ViewGroup parent) {
			return new WEventBannerMinimalCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiParameters) {
			((WEventBannerMinimalCell) holder.itemView).initUI((WEventBannerMinimalCell.UIParameters) uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			super.refreshCell(holder, adapter, p, position, colPos);
			WEventBannerMinimalCell cell = (WEventBannerMinimalCell) holder.itemView;
			bind(cell.getTitle(), cell.getAddressText(), cell.getImage());
			bindText(cell.getTime(), event(widgetItem).getWhenString());
			String[] date = dateParts(event(widgetItem));
			cell.setDateText(date[0], date[1], date[2], false);
		}

		@Override
		public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
			return generate(new WEventBannerMinimalCell.UIParameters(), sectionId);
		}
	}

	public static class BannerPolaroid extends WidgetBaseIndicator {
		public BannerPolaroid(GBWidgetItem item) {
			super(item);
		}

		@Override
		public View getViewCell(Context context, ViewGroup parent) {
			return new WEventBannerPolaroidCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiParameters) {
			((WEventBannerPolaroidCell) holder.itemView).initUI((WEventBannerPolaroidCell.UIParameters) uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			super.refreshCell(holder, adapter, p, position, colPos);
			WEventBannerPolaroidCell cell = (WEventBannerPolaroidCell) holder.itemView;
			bind(cell.getTitle(), cell.getAddressText(), cell.getImage());
			bindText(cell.getTime(), event(widgetItem).getWhenString());
			String[] date = dateParts(event(widgetItem));
			cell.setDateText(date[0], date[1], date[2], false);
		}

		@Override
		public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
			return generate(new WEventBannerPolaroidCell.UIParameters(), sectionId);
		}
	}

	public static class BannerVisual extends WidgetBaseIndicator {
		public BannerVisual(GBWidgetItem item) {
			super(item);
		}

		@Override
		public View getViewCell(Context context, ViewGroup parent) {
			return new WEventBannerVisualCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiParameters) {
			((WEventBannerVisualCell) holder.itemView).initUI((WEventBannerVisualCell.UIParameters) uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			super.refreshCell(holder, adapter, p, position, colPos);
			WEventBannerVisualCell cell = (WEventBannerVisualCell) holder.itemView;
			bind(cell.getViewTextTitle(), cell.getViewTextAddress(), cell.mImage);
			bindText(cell.getViewTextTexts(), event(widgetItem).getWhenString());
			String[] date = dateParts(event(widgetItem));
			cell.setDateText(date[0], date[1], date[2], false);
		}

		@Override
		public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
			return generate(new WEventBannerVisualCell.UIParameters(), sectionId);
		}
	}

	public static class HighlightGrid extends WidgetBaseIndicator {
		public HighlightGrid(GBWidgetItem item) {
			super(item);
		}

		@Override
		public View getViewCell(Context context, ViewGroup parent) {
			return new WEventHighlightGridCell(context);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			super.refreshCell(holder, adapter, p, position, colPos);
			WEventHighlightGridCell cell = (WEventHighlightGridCell) holder.itemView;
			bind(cell.getViewTextTitle(), cell.getViewTextSubtitle(), cell.getViewImageBackground());
			String[] date = dateParts(event(widgetItem));
			cell.setDateText(date[0], date[1], date[2], false);
		}

		@Override
		public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
			return generate(new WEventHighlightGridCell.WEventHighlightGridUIParameters(), sectionId);
		}
	}
}
