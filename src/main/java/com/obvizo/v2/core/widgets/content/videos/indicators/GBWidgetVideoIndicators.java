package com.obvizo.v2.core.widgets.content.videos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoListCardCell;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoListClassicCell;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoListVisualCell;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetItemIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventIndicators;
import com.obvizo.zicabazac.R;

/**
 * The indicators of the video widgets' cells: a video's title, subtitle, image and duration.
 */
public class GBWidgetVideoIndicators {

	abstract static class Base extends WidgetItemIndicator {
		Base(GBWidgetItem item, int... ids) {
			super(item, ids);
		}

		@Override
		protected CharSequence getExtraText() {
			return item() instanceof GBVideo ? ((GBVideo) item()).getDuration() : null;
		}
	}

	public static class ListClassic extends Base {
		public ListClassic(GBWidgetItem item) {
			super(item, R.id.cell_title, R.id.cell_subtitle, R.id.cell_image, R.id.cell_duration_bottom);
		}

		@Override
		public View getViewCell(Context context, ViewGroup parent) {
			return new WVideoListClassicCell(context);
		}
	}

	public static class ListVisual extends Base {
		public ListVisual(GBWidgetItem item) {
			super(item, R.id.cell_title, R.id.cell_subtitle, R.id.cell_image, R.id.cell_duration);
		}

		@Override
		public View getViewCell(Context context, ViewGroup parent) {
			return new WVideoListVisualCell(context);
		}
	}

	public static class ListCard extends Base {
		public ListCard(GBWidgetItem item) {
			super(item, R.id.tvWVideoListCardTitle, R.id.tvWVideoListCardSubtitle, R.id.ivWVideoListCardThumbnailImage, R.id.tvWVideoListCardInfos);
		}

		@Override
		public View getViewCell(Context context, ViewGroup parent) {
			return new WVideoListCardCell(context);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			((WVideoListCardCell) holder.itemView).setCurrentCardViewType(GBWidgetEventIndicators.isSplit(widgetItem) ? WVideoListCardCell.CardViewType.SPLIT : WVideoListCardCell.CardViewType.CARD);
			super.refreshCell(holder, adapter, p, position, colPos);
		}

		@Override
		public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
			return generate(new WVideoListCardCell.UIParameters(), sectionId);
		}
	}
}
