/*
 * Keeps the live radio's song pager in step with the section's metadata URL while the screen is
 * resumed. onResume calls loadMetadata, which reads the JSON on a worker thread into a
 * MetadataList, history first and the current song last, then posts it to the main-thread handler.
 * showSongs fills the adapter, jumps to the last page and schedules mRefresh, which loads again,
 * so the cycle repeats until onPause removes the pending refresh. The current page's play button
 * toggles MusicService through the base class's play and pause, and the cell follows the playback
 * state through refreshUI.
 */
package com.obvizo.v2.core.live.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.music.utils.MetadataList;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.live.adapters.LiveplusClassicInfosCellAdapter;
import com.obvizo.v2.data.Settings;

/**
 * Live radio with the songs: a pager of the songs played (history, if the section shows it) and
 * the one now playing (last page, with the play button), read from the section's metadata url
 * while the screen shows.
 */
public class LivePlusRadioClassic extends LiveRadioClassic {

	private static final String TAG = LivePlusRadioClassic.class.getSimpleName();
	/**
	 * Wait between two reads of the metadata, in ms (20 s).
	 */
	private static final int REFRESH_DELAY = 20000;

	/**
	 * Bound to the main looper, so showSongs and the scheduled mRefresh both run on the UI thread;
	 * only the HTTP read runs on a worker thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mRefresh = new Runnable() {
		@Override
		public void run() {
			loadMetadata();
		}
	};
	private ViewPager mPager;
	private View mLivePlayer;
	private LiveplusClassicInfosCellAdapter mAdapter;
	/**
	 * Capacity given to the adapter and to each MetadataList: the section's history size, or 1
	 * (the current song only) when history is off.
	 */
	private int mMaxItems;

	public LivePlusRadioClassic() {
		super();
	}

	public LivePlusRadioClassic(String sectionId) {
		super(sectionId);
		mIsLivePlus = true;
		// Stores the settings-derived fields in the arguments, so recoverBundle in onCreate finds
		// them after a recreation through the no-argument constructor.
		saveBundle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		boolean historyEnabled = Settings.getGbsettingsSectionsHistoryenabled(mSectionId);
		mMaxItems = historyEnabled ? Settings.getGbsettingsSectionsHistorymaxitems(mSectionId) : 1;
		mAdapter = new LiveplusClassicInfosCellAdapter(this, Settings.getGbsettingsSectionsPlayertintcolor(mSectionId),
				Settings.getGbsettingsSectionsInfosfontSize(mSectionId),
				DataManager.instance().getTypeface(Settings.getGbsettingsSectionsInfosfont(mSectionId).getUrlFont()), historyEnabled,
				Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId), mMaxItems);
		mLivePlayer = v.findViewById(R.id.live_player);
		mPager = (ViewPager) v.findViewById(R.id.liveplus_pager);
		mPager.setAdapter(mAdapter);
		// refreshUI checks mAdapter for null, which covers any call made before this point has
		// built the adapter.
		refreshUI();
		return v;
	}

	@Override
	protected void manageIsLiveUI(boolean isLive) {
		super.manageIsLiveUI(isLive);
		// The pager's current page holds the play button, so the classic live player stays hidden
		// either way.
		mLivePlayer.setVisibility(View.GONE);
		mPager.setVisibility(isLive ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void refreshUI() {
		super.refreshUI();
		if (mAdapter != null) {
			mAdapter.refreshCurrentSongCellUI(isPlaying(), isLoading());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadMetadata();
	}

	@Override
	public void onPause() {
		// Cancels the scheduled reload; a read already running still posts showSongs, which then
		// returns early and does not reschedule.
		mHandler.removeCallbacks(mRefresh);
		super.onPause();
	}

	/** Play button of the current song's page. */
	public void onPlayClicked() {
		if (!isPlaying()) {
			play(getCurrentItemInfo());
		} else {
			pause();
		}
	}

	/** Reads the songs in the background, shows them, and reads them again after REFRESH_DELAY. */
	private void loadMetadata() {
		final String url = DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsMetadataurl(mSectionId));
		// No metadata URL: nothing is read and no refresh is scheduled.
		if (url == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A fresh list for each read; on any failure it stays empty but is still posted,
				// so the refresh cycle goes on.
				final MetadataList songs = new MetadataList(mMaxItems);
				try {
					HttpResult result = GBNetworkManager.instance().get(url, null);
					if (result.is2XX()) {
						JsonNode answer = new ObjectMapper().readTree(result.getBodyAsString());
						// path returns a missing node when "history" is absent, and iterating it
						// yields nothing.
						for (JsonNode song : answer.path("history")) {
							songs.add(toMetadata(song));
						}
						if (answer.hasNonNull("current")) {
							songs.add(toMetadata(answer.get("current")));
						}
					}
				} catch (Exception e) {
					GBLog.w(TAG, "Songs not read: " + e);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showSongs(songs);
					}
				});
			}
		}).start();
	}

	private static MetadataList.Metadata toMetadata(JsonNode song) {
		// Absent fields give an empty title or artist, a null cover and a duration of 0.
		return new MetadataList.Metadata(song.path("title").asText(), song.path("artist").asText(), song.path("cover").asText(null), song.path("duration").asLong(0));
	}

	private void showSongs(MetadataList songs) {
		// Drops answers that arrive after onPause, which also stops the cycle.
		if (!isResumed()) {
			return;
		}
		// An empty read keeps the pages already shown.
		if (!songs.isEmpty()) {
			mAdapter.refresh(songs);
			mAdapter.notifyDataSetChanged();
			// Jumps without animation to the last page, the current song: with 5 songs, item 4.
			mPager.setCurrentItem(mAdapter.getCount() - 1, false);
		}
		// Removing first keeps at most one pending refresh even if two reads overlap after a quick
		// pause and resume.
		mHandler.removeCallbacks(mRefresh);
		mHandler.postDelayed(mRefresh, REFRESH_DELAY);
	}
}
