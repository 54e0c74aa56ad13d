/*
 * Binds event rows into the event widget cells. Each subclass of Event gives WidgetBaseIndicator
 * its cell and UI-parameter constructors and runs the shared refresh. It then calls bindEvent with
 * the cell's title, place, image and dates views, using the cell's setDateText as the date badge.
 * isSplit reads the widget's template to choose split or plain cards, and the article ListCard
 * uses it too. The banner subclasses replace initCell with the cell's typed initUI, while
 * ListClassic extends initCell to register its cell as a pre-draw listener.
 */
package com.obvizo.v2.core.widgets.content.events.indicators;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

	/** Whether a card widget shows split cards (template "list_split"), else plain cards. */
	public static boolean isSplit(GBWidgetItem item) {
		// Calling equals on the literal means a null template gives false, and so plain cards.
		return "list_split".equals(WidgetsSettings.getGbsettingsWidgetsTemplate(item.getWidgetId()));
	}

	static GBEvent event(GBWidgetItem item) {
		// The cast assumes the row's item is a GBEvent; any other item type throws
		// ClassCastException here.
		return (GBEvent) item.getItem();
	}

	/** A cell's date badge (its setDateText). */
	interface DateBadge {
		/**
		 * DateBadge has a single method, so a method reference such as cell::setDateText fits it.
		 */
		void setDateText(String day, String month, String bullet, boolean isAllDay);
	}

	abstract static class Event extends WidgetBaseIndicator {
		Event(GBWidgetItem item, CellMaker cell, ParametersMaker parameters) {
			super(item, cell, parameters);
		}

		/** Binds the event's title, place, image and dates (when is null on cells without it), then the day and month of its start on the badge. */
		void bindEvent(TextView title, TextView address, ImageView image, TextView when, DateBadge badge) {
			GBEvent event = event(widgetItem);
			// Title, place and image are bound together; ListClassic passes null for the image.
			bind(title, address, image);
			// The dates text is skipped only when no view is given for it, as in HighlightGrid.
			if (when != null) {
				bindText(when, event.getWhenString());
			}
			// The badge's day and month come only from the start date, using the patterns "dd" and
			// "MMM". The bullet is always null and isAllDay always false, whatever the event's
			// span.
			badge.setDateText(Utils.getFormattedDate("dd", event.getStartDate()), Utils.getFormattedDate("MMM", event.getStartDate()), null, false);
		}
	}

	public static class ListClassic extends Event {
		public ListClassic(GBWidgetItem item) {
			super(item, WEventListClassicCell::new, WEventListClassicCell.WEventListClassicUIParameters::new);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiParameters) {
			// The inherited set-up runs first, then the cell registers itself on its view tree, so
			// WEventListClassicCell must implement OnPreDrawListener. Each initCell call for a
			// holder adds the listener again.
			super.initCell(holder, uiParameters);
			holder.itemView.getViewTreeObserver().addOnPreDrawListener((WEventListClassicCell) holder.itemView);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			super.refreshCell(holder, adapter, p, position, colPos);
			WEventListClassicCell cell = (WEventListClassicCell) holder.itemView;
			// ListClassic gives no image view, so only the texts and the badge are bound.
			bindEvent(cell.getViewTextTitle(), cell.getViewTextAddress(), null, cell.getViewTextTexts(), cell::setDateText);
		}
	}

	public static class ListUne extends Event {
		public ListUne(GBWidgetItem item) {
			super(item, WEventListUneCell::new, WEventListUneCell.WEventListUneUIParameters::new);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			super.refreshCell(holder, adapter, p, position, colPos);
			WEventListUneCell cell = (WEventListUneCell) holder.itemView;
			// ListUne binds the event image into its background image view.
			bindEvent(cell.getViewTextTitle(), cell.getViewTextAddress(), cell.getViewImageBackground(), cell.getViewTextTexts(), cell::setDateText);
		}
	}

	/** The card or split cell, as the widget's template says. */
	public static class ListCard extends Event {
		public ListCard(GBWidgetItem item) {
			super(item, WEventListCardCell::new, WEventListCardCell.WEventListCardUIParameters::new);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			WEventListCardCell cell = (WEventListCardCell) holder.itemView;
			// The card type is set before the shared refresh, from the widget's template, in the
			// same order as the article ListCard.
			cell.setCurrentCardViewType(isSplit(widgetItem) ? WEventListCardCell.CardViewType.SPLIT : WEventListCardCell.CardViewType.CARD);
			super.refreshCell(holder, adapter, p, position, colPos);
			// The date-hours view takes the part of the dates text here.
			bindEvent(cell.getViewTextTitle(), cell.getViewTextAddress(), cell.getViewImageThumbnail(), cell.getViewTextDateHours(), cell::setDateText);
		}
	}

	public static class BannerMinimal extends Event {
		public BannerMinimal(GBWidgetItem item) {
			super(item, WEventBannerMinimalCell::new, WEventBannerMinimalCell.UIParameters::new);
		}

		/**
		 * Replaces the inherited initCell without calling it. The cast holds because the
		 * constructor passed WEventBannerMinimalCell.UIParameters::new.
		 */
		@Override
		public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiParameters) {
			((WEventBannerMinimalCell) holder.itemView).initUI((WEventBannerMinimalCell.UIParameters) uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			super.refreshCell(holder, adapter, p, position, colPos);
			WEventBannerMinimalCell cell = (WEventBannerMinimalCell) holder.itemView;
			bindEvent(cell.getTitle(), cell.getAddressText(), cell.getImage(), cell.getTime(), cell::setDateText);
		}
	}

	public static class BannerPolaroid extends Event {
		public BannerPolaroid(GBWidgetItem item) {
			super(item, WEventBannerPolaroidCell::new, WEventBannerPolaroidCell.UIParameters::new);
		}

		/**
		 * The same typed set-up as BannerMinimal, matched to
		 * WEventBannerPolaroidCell.UIParameters::new.
		 */
		@Override
		public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiParameters) {
			((WEventBannerPolaroidCell) holder.itemView).initUI((WEventBannerPolaroidCell.UIParameters) uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			super.refreshCell(holder, adapter, p, position, colPos);
			WEventBannerPolaroidCell cell = (WEventBannerPolaroidCell) holder.itemView;
			bindEvent(cell.getTitle(), cell.getAddressText(), cell.getImage(), cell.getTime(), cell::setDateText);
		}
	}

	public static class BannerVisual extends Event {
		public BannerVisual(GBWidgetItem item) {
			super(item, WEventBannerVisualCell::new, WEventBannerVisualCell.UIParameters::new);
		}

		/**
		 * The same typed set-up, matched to WEventBannerVisualCell.UIParameters::new.
		 */
		@Override
		public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiParameters) {
			((WEventBannerVisualCell) holder.itemView).initUI((WEventBannerVisualCell.UIParameters) uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			super.refreshCell(holder, adapter, p, position, colPos);
			WEventBannerVisualCell cell = (WEventBannerVisualCell) holder.itemView;
			// Unlike the other cells, the image view is read from the cell's mImage field rather
			// than through a getter.
			bindEvent(cell.getViewTextTitle(), cell.getViewTextAddress(), cell.mImage, cell.getViewTextTexts(), cell::setDateText);
		}
	}

	public static class HighlightGrid extends Event {
		public HighlightGrid(GBWidgetItem item) {
			super(item, WEventHighlightGridCell::new, WEventHighlightGridCell.WEventHighlightGridUIParameters::new);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			super.refreshCell(holder, adapter, p, position, colPos);
			WEventHighlightGridCell cell = (WEventHighlightGridCell) holder.itemView;
			// The grid tile passes its subtitle view as the place and no dates view, so it shows
			// only the title, place, image and the badge's day and month.
			bindEvent(cell.getViewTextTitle(), cell.getViewTextSubtitle(), cell.getViewImageBackground(), null, cell::setDateText);
		}
	}
}
