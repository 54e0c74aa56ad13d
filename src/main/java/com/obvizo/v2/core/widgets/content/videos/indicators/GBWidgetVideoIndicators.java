/*
 * Builds the row indicators of the video widgets. Base supplies the duration as extra text, and
 * each list cell passes four view ids: title, subtitle, image and the view that shows the
 * duration. ListCard also chooses the card or split layout from the widget's template before each
 * base refresh, using the events widgets' isSplit helper.
 */
package com.obvizo.v2.core.widgets.content.videos.indicators;

import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoListCardCell;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoListClassicCell;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoListVisualCell;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetItemIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventIndicators;
import com.obvizo.zicabazac.R;

/**
 * The indicators of the video widgets' cells: a video's title, subtitle, image and duration.
 */
public class GBWidgetVideoIndicators {

	/**
	 * Base of the three video list cells. It adds only the duration text on top of
	 * WidgetItemIndicator.
	 */
	abstract static class Base extends WidgetItemIndicator {
		Base(GBWidgetItem item, CellMaker cell, ParametersMaker parameters, int... ids) {
			super(item, cell, parameters, ids);
		}

		@Override
		protected CharSequence getExtraText() {
			// Items that are not GBVideo yield null rather than a cast failure, so a mixed row
			// shows no duration.
			return item() instanceof GBVideo ? ((GBVideo) item()).getDuration() : null;
		}
	}

	public static class ListClassic extends Base {
		public ListClassic(GBWidgetItem item) {
			// The fourth id is the duration view; ListClassic uses the one at the bottom of its
			// cell.
			super(item, WVideoListClassicCell::new, WidgetCommonBaseUIParameters::new, R.id.cell_title, R.id.cell_subtitle, R.id.cell_image, R.id.cell_duration_bottom);
		}
	}

	public static class ListVisual extends Base {
		public ListVisual(GBWidgetItem item) {
			super(item, WVideoListVisualCell::new, WidgetCommonBaseUIParameters::new, R.id.cell_title, R.id.cell_subtitle, R.id.cell_image, R.id.cell_duration);
		}
	}

	public static class ListCard extends Base {
		public ListCard(GBWidgetItem item) {
			super(item, WVideoListCardCell::new, WVideoListCardCell.UIParameters::new, R.id.tvWVideoListCardTitle, R.id.tvWVideoListCardSubtitle, R.id.ivWVideoListCardThumbnailImage, R.id.tvWVideoListCardInfos);
		}

		/**
		 * The layout type is set before the base refresh, so the cell already shows card or split
		 * when its views are bound. The call repeats on every refresh because recycled cells keep
		 * the type set for their previous row.
		 */
		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			((WVideoListCardCell) holder.itemView).setCurrentCardViewType(GBWidgetEventIndicators.isSplit(widgetItem) ? WVideoListCardCell.CardViewType.SPLIT : WVideoListCardCell.CardViewType.CARD);
			super.refreshCell(holder, adapter, p, position, colPos);
		}
	}
}
