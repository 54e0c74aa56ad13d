package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastBannerMinimalCell;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastBannerPolaroidCell;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastBannerVisualCell;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastHighlightGridCell;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetItemIndicator;
import com.obvizo.zicabazac.R;

/**
 * The indicators of the podcast widgets' cells: a podcast's title, subtitle and image (the cells show the play label).
 */
public class GBWidgetPodcastIndicators {

	abstract static class Base extends WidgetItemIndicator {
		Base(GBWidgetItem item, int... ids) {
			super(item, ids);
		}
	}

	public static class BannerMinimal extends Base {
		public BannerMinimal(GBWidgetItem item) {
			super(item, R.id.tvWPodcastBannerMinimalTitle, R.id.tvWPodcastBannerMinimalSubtitle, R.id.ivWPodcastBannerMinimalBackgroundImage);
		}

		@Override
		public View getViewCell(Context context, ViewGroup parent) {
			return new WPodcastBannerMinimalCell(context);
		}

		@Override
		public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
			return generate(new WPodcastBannerMinimalCell.WPodcastBannerMinimalUIParameters(), sectionId);
		}
	}

	public static class BannerPolaroid extends Base {
		public BannerPolaroid(GBWidgetItem item) {
			super(item, R.id.tvWPodcastBannerPolaroidTitle, R.id.tvWPodcastBannerPolaroidSubtitle, R.id.ivWPodcastBannerPolaroidImage);
		}

		@Override
		public View getViewCell(Context context, ViewGroup parent) {
			return new WPodcastBannerPolaroidCell(context);
		}

		@Override
		public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
			return generate(new WPodcastBannerPolaroidCell.WPodcastBannerPolaroidUIParameters(), sectionId);
		}
	}

	public static class BannerVisual extends Base {
		public BannerVisual(GBWidgetItem item) {
			super(item, R.id.tvWPodcastBannerVisualTitle, R.id.tvWPodcastBannerVisualSubtitle, R.id.ivWPodcastBannerVisualThumbnail);
		}

		@Override
		public View getViewCell(Context context, ViewGroup parent) {
			return new WPodcastBannerVisualCell(context);
		}
	}

	public static class HighlightGrid extends Base {
		public HighlightGrid(GBWidgetItem item) {
			super(item, R.id.tvWCommonHighlightTitle, R.id.tvWCommonHighlightSubtitle, R.id.ivWCommonHighlightGridBackgroundImage);
		}

		@Override
		public View getViewCell(Context context, ViewGroup parent) {
			return new WPodcastHighlightGridCell(context);
		}

		@Override
		public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
			return generate(new WPodcastHighlightGridCell.WPodcastHighlightGridUIParameters(), sectionId);
		}
	}
}
