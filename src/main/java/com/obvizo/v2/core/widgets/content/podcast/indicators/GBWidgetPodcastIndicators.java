/*
 * Builds the row indicators of the podcast widgets. Each one passes its cell maker, its parameters
 * maker and three view ids to WidgetItemIndicator. There is no fourth id and no overridden text
 * getter, so these cells bind only title, subtitle and image through the base class.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastBannerMinimalCell;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastBannerPolaroidCell;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastBannerVisualCell;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastHighlightGridCell;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetItemIndicator;
import com.obvizo.zicabazac.R;

/**
 * The indicators of the podcast widgets' cells: a podcast's title, subtitle and image (the cells show the play label).
 */
public class GBWidgetPodcastIndicators {

	/**
	 * Only three ids are passed, for title, subtitle and background image; no view receives extra
	 * text.
	 */
	public static class BannerMinimal extends WidgetItemIndicator {
		public BannerMinimal(GBWidgetItem item) {
			super(item, WPodcastBannerMinimalCell::new, WPodcastBannerMinimalCell.WPodcastBannerMinimalUIParameters::new, R.id.tvWPodcastBannerMinimalTitle, R.id.tvWPodcastBannerMinimalSubtitle, R.id.ivWPodcastBannerMinimalBackgroundImage);
		}
	}

	public static class BannerPolaroid extends WidgetItemIndicator {
		public BannerPolaroid(GBWidgetItem item) {
			super(item, WPodcastBannerPolaroidCell::new, WPodcastBannerPolaroidCell.WPodcastBannerPolaroidUIParameters::new, R.id.tvWPodcastBannerPolaroidTitle, R.id.tvWPodcastBannerPolaroidSubtitle, R.id.ivWPodcastBannerPolaroidImage);
		}
	}

	public static class BannerVisual extends WidgetItemIndicator {
		public BannerVisual(GBWidgetItem item) {
			// The only podcast cell that uses the shared WidgetCommonBaseUIParameters instead of a
			// parameters class of its own.
			super(item, WPodcastBannerVisualCell::new, WidgetCommonBaseUIParameters::new, R.id.tvWPodcastBannerVisualTitle, R.id.tvWPodcastBannerVisualSubtitle, R.id.ivWPodcastBannerVisualThumbnail);
		}
	}

	public static class HighlightGrid extends WidgetItemIndicator {
		public HighlightGrid(GBWidgetItem item) {
			super(item, WPodcastHighlightGridCell::new, WPodcastHighlightGridCell.WPodcastHighlightGridUIParameters::new, R.id.tvWCommonHighlightTitle, R.id.tvWCommonHighlightSubtitle, R.id.ivWCommonHighlightGridBackgroundImage);
		}
	}
}
