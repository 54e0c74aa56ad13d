package com.obvizo.v2.core.live.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

/**
 * Base of the live sections: the stream's url and whether the section is live come from its
 * settings (and are kept in the arguments); play and pause go to MusicService, whose playback
 * state the screen follows while shown (updatePlaybackState). The off-air page shows when the
 * section is not live (manageIsLiveUI).
 */
public abstract class LiveClassic extends SimpleNavbarFragment implements MusicService.PlaybackListener {

	/** Fade-in of the images of the off-air description, in ms. */
	protected static final int FADE_IN_TIME = 500;

	protected ViewGroup mAdView;
	protected String mStreamUrl;
	protected boolean mIsLive = true;
	/** False: the off-air description is plain text, not html. */
	protected boolean mLiveOffDescriptionEnabled = true;
	/**
	 * This is a snapshot taken at construction. onResume reads it again, since changes made while
	 * paused never reach this screen.
	 */
	private PlaybackStateCompat mPlaybackState = MusicService.getPlaybackState();

	public LiveClassic() {
		super();
	}

	public LiveClassic(String sectionId) {
		super(sectionId, -1);
		// Only this constructor reads the settings. A fragment recreated through the no-argument
		// constructor gets them back from the arguments in recoverBundle.
		mStreamUrl = DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionsStreamurlandroid(sectionId));
		mIsLive = Settings.getGbsettingsSectionsIslive(sectionId);
		mLiveOffDescriptionEnabled = Settings.getGbsettingsSectionsLiveoffdescriptionenabled(sectionId);
	}

	protected void recoverBundle(Bundle bundle) {
		if (bundle != null) {
			mStreamUrl = bundle.getString("streamUrl");
			// These defaults match the field initialisers, so arguments without these keys act
			// like a fresh instance.
			mIsLive = bundle.getBoolean("isLive", true);
			mLiveOffDescriptionEnabled = bundle.getBoolean("liveOffDescriptionEnabled", true);
		}
	}

	protected void saveBundle() {
		Bundle bundle = createOrGetBundle();
		bundle.putString("streamUrl", mStreamUrl);
		bundle.putBoolean("isLive", mIsLive);
		bundle.putBoolean("liveOffDescriptionEnabled", mLiveOffDescriptionEnabled);
		setArguments(bundle);
	}

	protected Bundle createOrGetBundle() {
		// Before setArguments there are no arguments, so this builds a new Bundle; saveBundle then
		// sets it.
		return getArguments() != null ? getArguments() : new Bundle();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-argument constructor (recreation by the system) runs before the arguments are set.
		recoverBundle(getArguments());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		manageIsLiveUI(mIsLive);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The state is read again before listening, since updates made while paused were missed.
		mPlaybackState = MusicService.getPlaybackState();
		MusicService.addListener(this);
	}

	@Override
	public void onPause() {
		// The listener is removed before super.onPause, so a paused screen gets no playback
		// callbacks.
		MusicService.removeListener(this);
		super.onPause();
	}

	@Override
	public void onPlaybackStateChanged(PlaybackStateCompat state) {
		mPlaybackState = state;
		// The state is kept even without a view, so isPlaying stays right until the next
		// updatePlaybackState.
		if (getView() != null) {
			updatePlaybackState(state);
		}
	}

	protected boolean isPlaying() {
		// This assumes MusicService.getPlaybackState() gave a non-null state.
		return mPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING;
	}

	protected boolean isLoading() {
		int state = mPlaybackState.getState();
		return state == PlaybackStateCompat.STATE_CONNECTING || state == PlaybackStateCompat.STATE_BUFFERING;
	}

	/** What play() plays: the section's stream. */
	protected String getCurrentItemInfo() {
		return mStreamUrl;
	}

	protected void play(String streamUrl) {
		// getActivity() must be non-null, so call this only while attached.
		getActivity().startService(new Intent(getActivity(), MusicService.class).setAction(MusicService.ACTION_PLAY).putExtra(MusicService.EXTRA_URL, streamUrl));
	}

	protected void pause() {
		getActivity().startService(new Intent(getActivity(), MusicService.class).setAction(MusicService.ACTION_PAUSE));
	}

	/** Shows the player or the loading state after a change of the playback state. */
	protected abstract void refreshUI();

	protected abstract void updatePlaybackState(PlaybackStateCompat state);

	/** Shows the player when live, else the off-air description and image. */
	protected abstract void manageIsLiveUI(boolean isLive);
}
