package com.obvizo.v2.core.common.routes;

import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.activities.PhotoSlideshowActivity;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The intents of the app's screens: the home root (of the settings' browsing mode, which
 * HomeRootActivity reads), a section in it, and the detail screen of an item by its section's
 * module type and detail template.
 */
public class NavigationAndDetailsFactory {

	private static NavigationAndDetailsFactory instance;

	public static NavigationAndDetailsFactory instance() {
		if (instance == null)
			instance = new NavigationAndDetailsFactory();
		return instance;
	}

	/** Loads the links' paths (base and rewritten urls) to each section of the settings. */
	public void createNavigationPathForEachSection() {
		// Only the side effect of creating the links manager is needed here; the returned instance
		// is dropped.
		GBLinksManager.instance();
	}

	/** The home root, opening the section when one is given, else its first section. */
	public static Intent getNavigationIntent(Context context, String sectionId) {
		Intent intent = new Intent(context, HomeRootActivity.class);
		// Without a "sectionId" extra, the home root opens its first section.
		if (sectionId != null)
			intent.putExtra("sectionId", sectionId);
		return intent;
	}

	/** A section, shown in the home root. */
	public static Intent createSectionIntent(Context context, String sectionId) {
		// A section has no activity of its own and always opens inside the home root.
		return getNavigationIntent(context, sectionId);
	}

	/**
	 * The detail screen of the items of a section, opened at the index (extras "sectionId",
	 * "items", "index"): for photos the slideshow of the items' images at the chosen one's; null
	 * when the section's type has no detail screen, as for sounds, which MusicService plays here.
	 */
	public static Intent createDetailActivityIntentToDisplayItem(Context context, String sectionId, ArrayList<GBItem> items, int index, int requestCode) {
		// This is the section's detail template, not the list template that FragmentFactory reads.
		SettingsConstants.TemplateType template = Settings.getGbsettingsSectionDetailTemplate(sectionId);
		Class<?> detailClass = null;
		switch (Settings.getGbsettingsSectionsType(sectionId)) {
			case ARTICLE:
				// Any detail template other than the three toolbar ones, null included, gives the
				// classic article detail.
				detailClass = template == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID ? com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarAndroidActivity.class
						: template == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE ? com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarSwipeActivity.class
						: template == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_UP ? com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity.class
						: com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity.class;
				break;
			case VIDEO:
				detailClass = com.obvizo.v2.core.videos.detail.activities.VideoDetailToolbarUpActivity.class;
				break;
			case EVENT:
				detailClass = com.obvizo.v2.core.events.detail.activities.EventDetailClassicActivity.class;
				break;
			case MAPS:
			case MAPS_DISTANT:
				detailClass = com.obvizo.v2.core.maps.detail.activities.MapsDetailClassicActivity.class;
				break;
			case PHOTO:
				// The slideshow gets the photos of every item, in list order, so it can page past
				// the chosen item's photos into the others'.
				ArrayList<String> urls = new ArrayList<>();
				for (GBItem item : items)
					urls.addAll(((GBPhoto) item).getPhotos());
				// The slideshow starts at the chosen item's first photo, or gets null when that
				// item has none; index must be within items.
				List<String> chosen = ((GBPhoto) items.get(index)).getPhotos();
				// This case returns at once, so the shared "sectionId", "items" and "index" extras
				// below never apply to photos.
				return new Intent(context, PhotoSlideshowActivity.class).putExtra(PhotoSlideshowActivity.EXTRA_INFOS, new PhotoSlideshowActivity.PhotoSlideshowInfos(sectionId,
						Settings.getGbsettingsSectionsBackgroundcolor(sectionId), context.getResources().getDimensionPixelSize(R.dimen.viewpager_dots_indicator_size),
						Settings.getGbsettingsSectionDetailToolbarPagerOncolor(sectionId), Settings.getGbsettingsSectionDetailToolbarPagerOffcolor(sectionId),
						urls, chosen.isEmpty() ? null : chosen.get(0), 0, 0));
			case SOUND:
				// Sound opens no screen: the service plays the item's absolute url, then the break
				// leaves detailClass null and the caller gets null.
				context.startService(new Intent(context, MusicService.class).setAction(MusicService.ACTION_PLAY)
						.putExtra(MusicService.EXTRA_URL, DataManager.instance().getItemsAbsoluteUrl(items.get(index).getUrl())));
				break;
			default:
				break;
		}
		// Null also covers every type without a case above.
		if (detailClass == null)
			return null;
		Intent intent = new Intent(context, detailClass);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("items", items);
		intent.putExtra("index", index);
		return intent;
	}

	/** The detail screen of an event of the section's list, at the position. */
	public static Intent createEventDetailIntent(String sectionId, java.util.List<GBItem> items, int position, Context context) {
		// The list is copied into an ArrayList because the "items" extra takes one; the request
		// code passed is always 0.
		return createDetailActivityIntentToDisplayItem(context, sectionId, new ArrayList<GBItem>(items), position, 0);
	}

	/** The detail screen of a place of the section's list, at the position. */
	public static Intent createMapDetailIntent(String sectionId, java.util.List<GBItem> items, int position, Context context) {
		return createDetailActivityIntentToDisplayItem(context, sectionId, new ArrayList<GBItem>(items), position, 0);
	}
}
