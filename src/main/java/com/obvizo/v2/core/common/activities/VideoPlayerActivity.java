/*
 * Plays the video given by the "player_url" intent extra full screen, with the screen kept on. The
 * "exoplayer_enabled" extra picks one of two paths for the whole life of the activity. One is a
 * platform VideoView driven by the MediaPlayer listener callbacks; the other is an ExoPlayer built
 * in onStart/onResume and released in onStop. Both share currentPosition, which is saved on
 * release and in onSaveInstanceState and restored as a seek once the player is ready. Start/stop
 * also maintain the app-wide foreground counter and stats tracking. After an ExoPlayer error on a
 * stream that had played, the player is rebuilt.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.zicabazac.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class VideoPlayerActivity extends Activity implements MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, Player.EventListener {

	private final static String TAG = VideoPlayerActivity.class.getSimpleName();
	private VideoView mVideoView;
	private PlayerView mExoPlayerView;
	private SimpleExoPlayer mExoPlayer;
	private TrackSelector mExoTrackSelector;
	/**
	 * Read once in onCreate; every lifecycle method branches on it, so only the matching player is
	 * ever created or touched.
	 */
	private boolean mUseExoPlayer;
	private ProgressBar mProgressBarView;
	/**
	 * -1 means there is no position to restore. onPrepared and initializeExoPlayer reset it to -1
	 * after use.
	 */
	private int currentPosition = -1;
	/**
	 * Set once the ExoPlayer has reached STATE_READY, so rebuilding after an error is only tried
	 * for a stream known to play.
	 */
	private boolean isStreamPlayable = false;
	private boolean errorState = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player_activity);
		mProgressBarView = (ProgressBar) findViewById(com.obvizo.v2.R.id.video_progress);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mVideoView = (VideoView)findViewById(com.obvizo.v2.R.id.video_player);
		mExoPlayerView = (PlayerView)findViewById(com.obvizo.v2.R.id.video_exoplayer);
		mUseExoPlayer = getIntent().getBooleanExtra("exoplayer_enabled", false);
		// Restores the saved position early, so the first player setup in onStart can seek to it.
		if(savedInstanceState != null)
			currentPosition = savedInstanceState.getInt("currentPosition", currentPosition);

		if(mUseExoPlayer) {
			mExoPlayerView.setVisibility(View.VISIBLE);
			mVideoView.setVisibility(View.GONE);
		}
		else {
			mVideoView.setVisibility(View.VISIBLE);
			mExoPlayerView.setVisibility(View.GONE);
			//We manage the events
			mVideoView.setOnErrorListener(this);
			mVideoView.setOnPreparedListener(this);
			mVideoView.setOnInfoListener(this);

			//We set the controller
			final MediaController mediaController = new MediaController(this);
			mediaController.setAnchorView(mVideoView);
			mVideoView.setMediaController(mediaController);

			//We set the url media
			if(Utils.isStringValid(getIntent().getStringExtra("player_url")))
				mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("player_url"))); 
			mVideoView.requestFocus();
		}
	}

	@Override
	public void onStart() {
		// Counts this activity as foreground; onStop decrements it, and tracking stops when the
		// count reaches zero.
		GBApplication.incrementCounter();
		if(!StatsManager.getInstance().getIfStatManagerIsTracking()) StatsManager.getInstance().startTracking();
		StatsManager.getInstance().startTrackingExternStats(this);
		// onStart builds the player; onResume only rebuilds it if onStop released it, otherwise it
		// just resumes playback.
		if(mUseExoPlayer)
			initializeExoPlayer();
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsManager.getInstance().trackPageView("PlayerVideo");
		StatsManager.getInstance().trackEvent("Video player view", "Did Appear", "");
		FacebookManager.getInstance().activateInstallTracker(this);
		if(mUseExoPlayer) {
			if (mExoPlayer == null)
				initializeExoPlayer();
			else
				mExoPlayer.setPlayWhenReady(true);
		}
	}

	@Override
	protected void onPause() {
		if(mUseExoPlayer) {
			// Pause the player
			mExoPlayer.setPlayWhenReady(false);
		} else
			mVideoView.pause();
		super.onPause();
	}

	@Override
	public void onStop() {
		GBApplication.decrementCounter();
		if(GBApplication.getCounterStateForBackground() == 0)
			StatsManager.getInstance().stopTracking();
		StatsManager.getInstance().stopTrackingExternStats(this);
		if(mUseExoPlayer)
			releaseExoPlayer();
		super.onStop();         
	}

	// From OnInfoListener
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		String message = "Unknown";
		switch (what) {
		case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
			message = "Video rendering start";
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			message = "Buffering start";
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			message = "Buffering end";
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			message = "Video track lagging";
			break;
		case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
			message = "Bad interleaving";
			break;
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			message = "Not seekable";
			break;
		case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
			message = "Metadata update";
			break;
		default:
		}
		GBLog.i(TAG, "[Player info] " + message);
		return true;
	}

	// From OnErrorListener
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mProgressBarView.setVisibility(View.VISIBLE);

		String message = "Unknown";
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			message = "Server died";
			break;
		default:
		}

		String extraMessage = "Unknown";
		switch (extra) {
		// A malformed-stream error reloads the same url and starts playback again.
		case MediaPlayer.MEDIA_ERROR_IO:
			extraMessage = "Error IO";
			break;
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
			extraMessage = "Malformed";
			mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("player_url")));
			mVideoView.start();
			break;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
			extraMessage = "Timed out";
			break;
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			extraMessage = "Unsupported";
			break;
		// Any extra code not listed closes the player, returning the launching intent with
		// RESULT_OK.
		default:
			setResult(RESULT_OK, getIntent());
			finish();
			break;
		}

		GBLog.e(TAG, "[Player error] " + message + " [Extra] " + extraMessage);
		return true;
	}

	//From MediaPlayer.OnPreparedListener
	@Override
	public void onPrepared(MediaPlayer mp) {
		mProgressBarView.setVisibility(View.GONE);
		// A saved position is restored by seeking first and starting playback only in
		// onSeekComplete, so playback does not begin at zero. For example, a saved 12000 ms
		// resumes at 12 s.
		if(currentPosition > 0) {
			mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

				@Override
				public void onSeekComplete(MediaPlayer mp) {
					mVideoView.start();
				}
			});
			mVideoView.seekTo(currentPosition);
		}
		else
			mVideoView.start();
		// Cleared so a later prepare, for example after the malformed-stream restart, plays from
		// the start.
		currentPosition = -1;
	}

	private void initializeExoPlayer() {
		// Create a default TrackSelector
		mExoPlayerView.requestFocus();
		DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
		AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
		mExoTrackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
		//We create the player
		mExoPlayer = ExoPlayerFactory.newSimpleInstance(this, mExoTrackSelector);
		//We affect this player to the mExoPlayerView
		mExoPlayerView.setPlayer(mExoPlayer);

		//We set the urls with DefaultHttpDataSourceFactory (the source can be progressive, DASH, HLS or SmoothStreaming)
		//Check if the URL is available
		if(Utils.isStringValid(getIntent().getStringExtra("player_url"))) {
			// Network source with 8000 ms connect and read timeouts; the final true allows
			// redirects between http and https.
			DataSource.Factory httpDataSourceFactory = new DefaultHttpDataSourceFactory(
					Utils.getUserAgent(this),
					bandwidthMeter,
					8000,
					8000,
					true);
			//We create the final dataSourceFactory
			DataSource.Factory dataSourceFactory =
					new DefaultDataSourceFactory(this, bandwidthMeter, httpDataSourceFactory);

			MediaSource mediaSource = buildMediaSource(Uri.parse(getIntent().getStringExtra("player_url")), dataSourceFactory);
			//We affect the media source to the player & set the player "play when ready" & add the current class as EventListener
			mExoPlayer.prepare(mediaSource);
			// The seek follows prepare so the saved position applies to the new source, and the
			// reset keeps it from being applied twice.
			if (currentPosition > 0) {
				mExoPlayer.seekTo(currentPosition);
				currentPosition = -1;
			}
			mExoPlayer.setPlayWhenReady(true);
			mExoPlayer.addListener(this);

			// Live streams get no rewind or fast-forward and hide the seek bar, position and
			// duration; other streams loop forever.
			if (getIntent().getBooleanExtra("is_live", false)) {
				//If the stream is a Live, we disable the buttons & we hide the duration time
				mExoPlayerView.setRewindIncrementMs(-1);
				mExoPlayerView.setFastForwardIncrementMs(-1);
				mExoPlayerView.findViewById(com.obvizo.v2.R.id.exo_progress).setVisibility(View.GONE);
				mExoPlayerView.findViewById(com.obvizo.v2.R.id.exo_position).setVisibility(View.GONE);
				mExoPlayerView.findViewById(com.obvizo.v2.R.id.exo_duration).setVisibility(View.GONE);
			} else
				//If the stream delivered isn't a live, we set the repeatMode to REPEAT_MODE_ALL
				mExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
		}
	}

	private MediaSource buildMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
		// ExoPlayer infers the type from the uri's file extension, for example ".m3u8" gives HLS
		// and ".mpd" gives DASH; anything unrecognised is read as a plain progressive file.
		int type = Util.inferContentType(uri, null);
		switch (type) {
		case C.TYPE_SS:
			return new SsMediaSource.Factory(
					new DefaultSsChunkSource.Factory(dataSourceFactory), null)
					.createMediaSource(uri);
		case C.TYPE_DASH:
			return new DashMediaSource.Factory(
					new DefaultDashChunkSource.Factory(dataSourceFactory), null)
					.createMediaSource(uri);
		case C.TYPE_HLS:
			return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
		case C.TYPE_OTHER:
			return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
		default:
			// Not reached for the four types handled above.
			throw new IllegalStateException("Unsupported type: " + type);
		}
	}

	private void releaseExoPlayer() {
		if (mExoPlayer != null) {
			// Keeps the playback position before release, so the next initializeExoPlayer resumes
			// there.
			currentPosition = (int) mExoPlayer.getCurrentPosition();
			mExoPlayer.release();
			mExoPlayer = null;
			mExoTrackSelector = null;
		}
	}

	//We save the current position
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Each path reads the position from its own player; for ExoPlayer, a released player
		// leaves the value captured in releaseExoPlayer.
		if(mUseExoPlayer && mExoPlayer != null)
			currentPosition = (int) mExoPlayer.getCurrentPosition();
		if(!mUseExoPlayer)
			currentPosition = mVideoView.getCurrentPosition();
		outState.putInt("currentPosition", currentPosition);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Only used when onCreate found nothing, so a position already restored is not
		// overwritten.
		if(currentPosition <= 0)
			currentPosition = savedInstanceState.getInt("currentPosition", currentPosition);
		super.onRestoreInstanceState(savedInstanceState);
	}

	// ExoPlayer Player.EventListener implementation, the callback methods are invoked on the main thread.
	@Override
	public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
		GBLog.i(TAG, "ExoPlayer - onTimelineChanged");
	}

	@Override
	public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
		GBLog.i(TAG, "ExoPlayer - onTracksChanged");
	}

	@Override
	public void onLoadingChanged(boolean isLoading) {
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		GBLog.i(TAG, "ExoPlayer - onPlayerStateChanged with state "+ playbackState);
		switch(playbackState) {
		case Player.STATE_ENDED:
			mExoPlayerView.showController();
			mProgressBarView.setVisibility(View.GONE);
			break;
		case Player.STATE_BUFFERING:
			mProgressBarView.setVisibility(View.VISIBLE);
			break;
		case Player.STATE_READY:
			mProgressBarView.setVisibility(View.GONE);
			// Reaching ready marks the stream as playable and clears any earlier error flag.
			isStreamPlayable = true;
			errorState = false;
		default:
		}

		// An error on a stream that has played and left the player idle triggers one rebuild from
		// the saved position. Both flags are cleared first, so the rebuild needs a new ready state
		// before it can be retried.
		if(playbackState == Player.STATE_IDLE && errorState && isStreamPlayable) {
			isStreamPlayable = false;
			errorState = false;
			releaseExoPlayer();
			initializeExoPlayer();
		}
	}

	@Override
	public void onRepeatModeChanged(int repeatMode) {
		GBLog.i(TAG, "ExoPlayer - onRepeatModeChanged");
	}

	@Override
	public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
		GBLog.i(TAG, "ExoPlayer - onRepeatModeChanged");
	}

	@Override
	public void onPlayerError(ExoPlaybackException error) {
		GBLog.i(TAG, "ExoPlayer - onPlayerError with error "+ error.getMessage());
		mProgressBarView.setVisibility(View.GONE);
		// Only flags the error; recovery happens in onPlayerStateChanged once the player goes
		// idle.
		errorState = true;
	}

	@Override
	public void onPositionDiscontinuity(int reason) {
		GBLog.i(TAG, "ExoPlayer - onPositionDiscontinuity with reason = " + reason);
		// At a period transition playback is paused and the controls are shown, so the user
		// chooses whether to continue.
		if (reason == Player.DISCONTINUITY_REASON_PERIOD_TRANSITION) {
			mExoPlayerView.showController();
			mProgressBarView.setVisibility(View.GONE);
			mExoPlayer.setPlayWhenReady(false);
		}
	}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
		GBLog.i(TAG, "ExoPlayer - onPlaybackParametersChanged");
	}

	@Override
	public void onSeekProcessed() {
		GBLog.i(TAG, "ExoPlayer - onSeekProcessed");
	}
}
