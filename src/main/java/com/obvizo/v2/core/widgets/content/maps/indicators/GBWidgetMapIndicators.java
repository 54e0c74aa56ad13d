/*
 * Builds the row indicators of the places widgets. Each one pairs a cell-view maker, a
 * UI-parameters maker and the ids of the cell's views. Place casts the row's item to GBMaps and
 * supplies the address as subtitle text and the distance string as extra text; every list, banner
 * and grid class reuses it with its own cell and ids. MapView instead hands the widget's whole
 * item list and its height to one map cell. ListCard picks the card or split layout before each
 * base refresh.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetMapViewItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetItemIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventIndicators;
import com.obvizo.v2.core.widgets.content.maps.views.WMapBannerMinimalCell;
import com.obvizo.v2.core.widgets.content.maps.views.WMapBannerPolaroidCell;
import com.obvizo.v2.core.widgets.content.maps.views.WMapBannerVisualCell;
import com.obvizo.v2.core.widgets.content.maps.views.WMapHighlightGridCell;
import com.obvizo.v2.core.widgets.content.maps.views.WMapListCardCell;
import com.obvizo.v2.core.widgets.content.maps.views.WMapListClassicCell;
import com.obvizo.v2.core.widgets.content.maps.views.WMapListVisualCell;
import com.obvizo.v2.core.widgets.content.maps.views.WMapViewCell;
import com.obvizo.zicabazac.R;

/**
 * The indicators of the places widgets' cells: a place's title, address, image and distance.
 */
public class GBWidgetMapIndicators {

	/**
	 * Base of every place cell except the map view. Both overrides cast item() to GBMaps, so a row
	 * whose item is of another type throws ClassCastException as soon as either text is read.
	 */
	abstract static class Place extends WidgetItemIndicator {
		Place(GBWidgetItem item, CellMaker cell, ParametersMaker parameters, int... ids) {
			// Each subclass passes four view ids: the title, the view that receives the address,
			// the image and the distance. The second id is the address target whatever its name;
			// BannerVisual, for example, uses cell_subtitle.
			super(item, cell, parameters, ids);
		}

		@Override
		protected CharSequence getSubtitleText() {
			// The address replaces whatever subtitle the item itself carries. ListCard's separate
			// subtitle view is bound on its own from item().getSubtitle().
			return ((GBMaps) item()).getAddress();
		}

		@Override
		protected CharSequence getExtraText() {
			// The distance is returned as the string the place builds; nothing here converts units
			// or formats numbers.
			return ((GBMaps) item()).getDistanceString();
		}
	}

	/** The map view: the widget's places in one row of the widget's height. */
	public static class MapView extends WidgetBaseIndicator {
		/**
		 * Extends WidgetBaseIndicator rather than Place and passes no view ids, so nothing is
		 * bound by id. The markers and the height all come from setPlaces in refreshCell.
		 */
		public MapView(GBWidgetItem item) {
			super(item, WMapViewCell::new, WidgetCommonBaseUIParameters::new);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			super.refreshCell(holder, adapter, p, position, colPos);
			// The cast needs the row's item to be a GBWidgetMapViewItem. The cell sets its content
			// height to getWidgetHeight() and shows one marker per item of getWidgetItemsList(). A
			// marker tap finds its item by the place's index in that list and runs the item's
			// click listener.
			GBWidgetMapViewItem item = (GBWidgetMapViewItem) widgetItem;
			((WMapViewCell) holder.itemView).setPlaces(item.getWidgetItemsList(), item.getWidgetHeight());
		}
	}

	public static class ListClassic extends Place {
		public ListClassic(GBWidgetItem item) {
			// Uses the shared WidgetCommonBaseUIParameters rather than parameters of its own cell
			// class.
			super(item, WMapListClassicCell::new, WidgetCommonBaseUIParameters::new, R.id.cell_title, R.id.tvWMapListClassicAddress, R.id.cell_image, R.id.cell_distance_image);
		}
	}

	public static class ListVisual extends Place {
		public ListVisual(GBWidgetItem item) {
			// Unlike ListClassic, this cell reads its styling through
			// WMapListVisualCell.UIParameters.
			super(item, WMapListVisualCell::new, WMapListVisualCell.UIParameters::new, R.id.cell_title, R.id.tvWMapListVisualAddress, R.id.cell_image, R.id.cell_distance);
		}
	}

	/** The card or split cell, as the widget's template says. */
	public static class ListCard extends Place {
		public ListCard(GBWidgetItem item) {
			super(item, WMapListCardCell::new, WMapListCardCell.UIParameters::new, R.id.tvWMapListCardTitle, R.id.tvWMapListCardAddressText, R.id.ivWMapListCardThumbnailImage, R.id.map_distance);
		}

		/**
		 * The base initCell is not called here. The cast expects the parameters made by
		 * WMapListCardCell.UIParameters::new, the maker this constructor registers.
		 */
		@Override
		public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiParameters) {
			((WMapListCardCell) holder.itemView).initUI((WMapListCardCell.UIParameters) uiParameters);
		}

		/**
		 * The card or split type is set first, so the cell already has the template's layout when
		 * the base refresh binds the title, address, image and distance. isSplit is the event
		 * widgets' helper, applied to this row's widget item.
		 */
		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			((WMapListCardCell) holder.itemView).setCurrentCardViewType(GBWidgetEventIndicators.isSplit(widgetItem) ? WMapListCardCell.CardViewType.SPLIT : WMapListCardCell.CardViewType.CARD);
			super.refreshCell(holder, adapter, p, position, colPos);
			// The cell's subtitle view is bound from the item's own subtitle, outside the id list.
			// This runs after the base refresh, so it is the last value written to that view.
			bindText(((WMapListCardCell) holder.itemView).getViewTextSubtitle(), item().getSubtitle());
		}
	}

	public static class BannerMinimal extends Place {
		public BannerMinimal(GBWidgetItem item) {
			// BannerMinimal and BannerPolaroid pass the same four ids and differ only in their
			// cell and parameter classes.
			super(item, WMapBannerMinimalCell::new, WMapBannerMinimalCell.UIParameters::new, R.id.cell_title, R.id.map_address, R.id.cell_background, R.id.map_distance);
		}
	}

	public static class BannerPolaroid extends Place {
		public BannerPolaroid(GBWidgetItem item) {
			super(item, WMapBannerPolaroidCell::new, WMapBannerPolaroidCell.UIParameters::new, R.id.cell_title, R.id.map_address, R.id.cell_background, R.id.map_distance);
		}
	}

	public static class BannerVisual extends Place {
		public BannerVisual(GBWidgetItem item) {
			// The address goes into the view named cell_subtitle, because the second id is the one
			// that receives getSubtitleText.
			super(item, WMapBannerVisualCell::new, WMapBannerVisualCell.UIParameters::new, R.id.cell_title, R.id.cell_subtitle, R.id.cell_image, R.id.map_distance);
		}
	}

	public static class HighlightGrid extends Place {
		public HighlightGrid(GBWidgetItem item) {
			// The highlight grid uses the common highlight title, subtitle and background ids with
			// a distance view of its own.
			super(item, WMapHighlightGridCell::new, WMapHighlightGridCell.WMapHighlightGridUIParameters::new, R.id.tvWCommonHighlightTitle, R.id.tvWCommonHighlightSubtitle, R.id.ivWCommonHighlightGridBackgroundImage, R.id.tvWMapHighlightDistanceText);
		}
	}
}
