/*
 * Keeps the tweets and the account's page infos apart and, whenever either changes, rebuilds the
 * whole row list: a header indicator first when infos exist, then one indicator per tweet. The
 * template, fixed at construction, decides whether photo or classic cells are used for the header
 * and the tweets. Indicators create their cells full width, style them in initCell and bind data
 * in refreshCell. UI parameters are generated lazily per section and cached; the classic set also
 * serves both header kinds.
 */
package com.obvizo.v2.core.twitter.list.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.twitter.list.views.TwitterListBannerCoverCell;
import com.obvizo.v2.core.twitter.list.views.TwitterListClassicCell;
import com.obvizo.v2.core.twitter.list.views.TwitterListClassicCell.TwitterListClassicCellUIParams;
import com.obvizo.v2.core.twitter.list.views.TwitterListPhotoCell;
import com.obvizo.v2.core.twitter.list.views.TwitterListPhotoCell.TwitterListPhotoCellUIParams;
import com.obvizo.v2.core.twitter.list.views.TwitterListPhotoCoverCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.TemplateType;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a Twitter section: the account's profile header once its infos are in (BannerCover, or
 * PhotoCover for TWITTER_LIST_PHOTO), then the tweets (Classic, or Photo for TWITTER_LIST_PHOTO).
 */
public class TwitterListRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

	/**
	 * Day/month/year with 24-hour time, passed to Utils.getFormattedDate for every tweet date.
	 */
	private static final String DATE = "dd/MM/yyyy HH:mm";

	/**
	 * Chosen once from the template; any template other than TWITTER_LIST_PHOTO gives classic
	 * cells.
	 */
	private final boolean mPhoto;
	/**
	 * Only tweets are stored here, not the header, so appending pages never duplicates or drops
	 * the header.
	 */
	private final List<Object> mTweets = new ArrayList<Object>();
	private GBTwitterPageInfos mPageInfos;
	private TwitterListClassicCellUIParams mClassicParameters;
	private TwitterListPhotoCellUIParams mPhotoParameters;

	public TwitterListRecyclerAdapter(Context context, String sectionId, TemplateType template) {
		super(context, sectionId);
		mPhoto = template == TemplateType.TWITTER_LIST_PHOTO;
	}

	@Override
	public void addListData(List<Object> data, boolean refresh) {
		// refresh replaces the tweets; otherwise the page is appended, so 20 kept plus 10 new
		// gives 30 tweet rows.
		if (refresh) {
			mTweets.clear();
		}
		mTweets.addAll(data);
		// Rebuilding after every change keeps the header at row 0 whichever of addListData and
		// setPageInfos runs first.
		rebuild();
	}

	public void setPageInfos(GBTwitterPageInfos infos) {
		// Passing null removes the header in this rebuild.
		mPageInfos = infos;
		rebuild();
	}

	private void rebuild() {
		// With infos and 3 tweets this yields 4 rows: the header at position 0 and the tweets at 1
		// to 3.
		List<GBRecyclerViewIndicator> rows = new ArrayList<GBRecyclerViewIndicator>();
		if (mPageInfos != null) {
			rows.add(mPhoto ? new PhotoCoverIndicator(mPageInfos) : new BannerCoverIndicator(mPageInfos));
		}
		for (Object tweet : mTweets) {
			// Each element of the stored data must be a GBItem, or the cast throws here.
			rows.add(mPhoto ? new PhotoIndicator((GBItem) tweet) : new ClassicIndicator((GBItem) tweet));
		}
		addGBListIndicators(rows, true);
	}

	/**
	 * Generated on first use for this section and then reused, so classic tweet rows and header
	 * rows share one instance.
	 */
	private TwitterListClassicCellUIParams classicParameters() {
		if (mClassicParameters == null) {
			mClassicParameters = new TwitterListClassicCellUIParams().generateParameters(mSectionId);
		}
		return mClassicParameters;
	}

	private static <V extends View> V fullWidth(V cell) {
		// MATCH_PARENT width makes the cell span the list; the height follows its content.
		cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return cell;
	}

	/** A tweet's text, author and date, in either tweet cell. */
	private void bindTweet(GBItem tweet, GBTextView content, GBTextView author, GBTextView date) {
		content.setText(tweet.getTitle());
		// The author line is the item's subtitle, formatted for this section.
		author.setText(tweet.formatSubtitle(mSectionId));
		date.setText(Utils.getFormattedDate(DATE, tweet.getDate()));
	}

	private class ClassicIndicator extends GBRecyclerViewIndicator<TwitterListClassicCell, GBItem, TwitterListClassicCellUIParams> {
		ClassicIndicator(GBItem tweet) {
			super(tweet);
		}

		@Override
		public TwitterListClassicCell getViewCell(Context context, ViewGroup parent) {
			return fullWidth(new TwitterListClassicCell(context));
		}

		@Override
		public void initCell(GBRecyclerViewHolder<TwitterListClassicCell> holder, TwitterListClassicCellUIParams p) {
			holder.getView().initUI(p);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<TwitterListClassicCell> holder, GBBaseRecyclerAdapter adapter, TwitterListClassicCellUIParams p, int adapterPosition, int colPos) {
			TwitterListClassicCell cell = holder.getView();
			bindTweet(getObjectData(), cell.getPostContentView(), cell.getAuthorView(), cell.getDateView());
			// Classic cells load a thumbnail only when the params ask for photos; otherwise the
			// thumbnail view is not touched here.
			if (p.mShowPhoto) {
				DataManager.instance().loadItemImage(getObjectData().getThumbnail(), cell.getThumbnailView(), p.mDefaultBitmap);
			}
		}

		@Override
		public TwitterListClassicCellUIParams getUIParameters(String sectionId) {
			return classicParameters();
		}
	}

	private class PhotoIndicator extends GBRecyclerViewIndicator<TwitterListPhotoCell, GBItem, TwitterListPhotoCellUIParams> {
		PhotoIndicator(GBItem tweet) {
			super(tweet);
		}

		@Override
		public TwitterListPhotoCell getViewCell(Context context, ViewGroup parent) {
			return fullWidth(new TwitterListPhotoCell(context));
		}

		@Override
		public void initCell(GBRecyclerViewHolder<TwitterListPhotoCell> holder, TwitterListPhotoCellUIParams p) {
			holder.getView().initUI(p);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<TwitterListPhotoCell> holder, GBBaseRecyclerAdapter adapter, TwitterListPhotoCellUIParams p, int adapterPosition, int colPos) {
			TwitterListPhotoCell cell = holder.getView();
			bindTweet(getObjectData(), cell.getPostContentView(), cell.getAuthorView(), cell.getDateView());
			// Photo cells always load the thumbnail, handing the params' default bitmap to the
			// loader.
			DataManager.instance().loadItemImage(getObjectData().getThumbnail(), cell.getThumbnailView(), p.mDefaultBitmap);
		}

		@Override
		public TwitterListPhotoCellUIParams getUIParameters(String sectionId) {
			// Cached like the classic set, but used only by photo tweet rows.
			if (mPhotoParameters == null) {
				mPhotoParameters = new TwitterListPhotoCellUIParams().generateParameters(mSectionId);
			}
			return mPhotoParameters;
		}
	}

	/** The header cells take their data in initUI, so they are filled at refresh. */
	private abstract class HeaderIndicator<V extends View> extends GBRecyclerViewIndicator<V, GBTwitterPageInfos, TwitterListClassicCellUIParams> {
		HeaderIndicator(GBTwitterPageInfos infos) {
			super(infos);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<V> holder, TwitterListClassicCellUIParams p) {
		}

		@Override
		public TwitterListClassicCellUIParams getUIParameters(String sectionId) {
			// Headers style themselves from the classic set's fonts and corner radius, even in the
			// photo template.
			return classicParameters();
		}
	}

	private class BannerCoverIndicator extends HeaderIndicator<TwitterListBannerCoverCell> {
		BannerCoverIndicator(GBTwitterPageInfos infos) {
			super(infos);
		}

		@Override
		public TwitterListBannerCoverCell getViewCell(Context context, ViewGroup parent) {
			return fullWidth(new TwitterListBannerCoverCell(context));
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<TwitterListBannerCoverCell> holder, GBBaseRecyclerAdapter adapter, TwitterListClassicCellUIParams p, int adapterPosition, int colPos) {
			GBTwitterPageInfos infos = getObjectData();
			// The name uses the title font; the tweet, follower and following counts use the
			// subtitle font.
			GBSettingsFont name = p.mTitleFont, stats = p.mSubtitleFont;
			int followColor = Settings.getGbsettingsSectionsActionbuttoncolor(mSectionId);
			// The action button background colour comes first, then the section's action button
			// colour fills the four following colour slots.
			holder.getView().initUI(mContext, 0, infos.getProfileImage(), p.mCornerRadius, infos.getName(), name.getColor(), name.getTypeFace(), name.getSize(),
					infos.getTweetsCount(), infos.getFollowersCount(), infos.getFollowingCount(), stats.getColor(), stats.getTypeFace(), stats.getSize(),
					Settings.getGbsettingsSectionsActionButtonbackgroundcolor(mSectionId), followColor, followColor, followColor, followColor,
					infos.getScreenName(), infos.getUserId(), mSectionId, infos);
		}
	}

	private class PhotoCoverIndicator extends HeaderIndicator<TwitterListPhotoCoverCell> {
		PhotoCoverIndicator(GBTwitterPageInfos infos) {
			super(infos);
		}

		@Override
		public TwitterListPhotoCoverCell getViewCell(Context context, ViewGroup parent) {
			return fullWidth(new TwitterListPhotoCoverCell(context));
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<TwitterListPhotoCoverCell> holder, GBBaseRecyclerAdapter adapter, TwitterListClassicCellUIParams p, int adapterPosition, int colPos) {
			GBTwitterPageInfos infos = getObjectData();
			// The subtitle font serves both the description and the counts.
			GBSettingsFont name = p.mTitleFont, text = p.mSubtitleFont;
			int followColor = Settings.getGbsettingsSectionsActionbuttoncolor(mSectionId);
			// Unlike the banner header, this passes the banner image and the description. The
			// action button colour fills four slots before the corner radius and one after it.
			holder.getView().initUI(mContext, infos.getBannerImage(), infos.getProfileImage(), infos.getName(), name.getColor(), name.getTypeFace(), name.getSize(),
					infos.getDescription(), text.getColor(), text.getTypeFace(), text.getSize(), infos.getTweetsCount(), infos.getFollowersCount(), infos.getFollowingCount(),
					text.getColor(), text.getTypeFace(), text.getSize(), Settings.getGbsettingsSectionsActionButtonbackgroundcolor(mSectionId), followColor, followColor,
					followColor, followColor, p.mCornerRadius, followColor, infos.getScreenName(), infos.getUserId(), mSectionId);
		}
	}
}
