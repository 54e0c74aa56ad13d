// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a MediaSource's uri through Android's MediaPlayer and reports its states, errors and
 * loops (repeat all) to the listeners as ExoPlayer does.
 */
public class SimpleExoPlayer implements Player, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<EventListener> mListeners = new ArrayList<EventListener>();
	private MediaPlayer mMediaPlayer;
	private SurfaceHolder mDisplay;
	private boolean mPlayWhenReady;
	private boolean mPrepared;
	private long mPendingSeekMs;
	private int mRepeatMode = REPEAT_MODE_OFF;

	SimpleExoPlayer(Context context) {
		mContext = context;
	}

	public void prepare(final MediaSource source) {
		release();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnInfoListener(this);
		final MediaPlayer player = mMediaPlayer;
		// As ExoPlayer, the loading and its events come after the caller has added its listeners.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (player != mMediaPlayer)
					return;
				setState(STATE_BUFFERING);
				try {
					if (mDisplay != null)
						player.setDisplay(mDisplay);
					player.setDataSource(mContext, source.uri, source.dataSourceFactory.getRequestHeaders());
					player.prepareAsync();
				} catch (Exception e) {
					fail(String.valueOf(e));
				}
			}
		});
	}

	/**
	 * Unlike ExoPlayer, which reports a changed playWhenReady to its listeners through
	 * onPlayerStateChanged, this stub tells no listener and only starts or pauses an already
	 * prepared MediaPlayer.
	 */
	public void setPlayWhenReady(boolean playWhenReady) {
		mPlayWhenReady = playWhenReady;
		if (mPrepared) {
			if (playWhenReady)
				mMediaPlayer.start();
			else
				mMediaPlayer.pause();
		}
	}

	public boolean getPlayWhenReady() {
		return mPlayWhenReady;
	}

	public void addListener(EventListener listener) {
		mListeners.add(listener);
	}

	/**
	 * Listeners hear onRepeatModeChanged on every call here, even when the mode is unchanged,
	 * whereas ExoPlayer reports only an actual change.
	 */
	public void setRepeatMode(int repeatMode) {
		mRepeatMode = repeatMode;
		for (EventListener listener : new ArrayList<EventListener>(mListeners))
			listener.onRepeatModeChanged(repeatMode);
	}

	public long getCurrentPosition() {
		return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
	}

	/**
	 * Before the stream is prepared this gives 0, where ExoPlayer gives C.TIME_UNSET for a
	 * duration it does not know yet.
	 */
	public long getDuration() {
		return mPrepared ? mMediaPlayer.getDuration() : 0;
	}

	public void seekTo(long positionMs) {
		if (mPrepared)
			mMediaPlayer.seekTo((int) positionMs);
		else
			mPendingSeekMs = positionMs;
	}

	public void release() {
		if (mMediaPlayer != null)
			mMediaPlayer.release();
		mMediaPlayer = null;
		mPrepared = false;
	}

	/** Where the picture goes (PlayerView's surface), or null. */
	public void setVideoSurfaceHolder(SurfaceHolder holder) {
		mDisplay = holder;
		if (mMediaPlayer != null)
			mMediaPlayer.setDisplay(holder);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mPrepared = true;
		// As ExoPlayer, a seek asked before the stream is ready applies once it is.
		if (mPendingSeekMs > 0)
			mp.seekTo((int) mPendingSeekMs);
		mPendingSeekMs = 0;
		setState(STATE_READY);
		if (mPlayWhenReady)
			mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mRepeatMode != REPEAT_MODE_ALL) {
			setState(STATE_ENDED);
			return;
		}
		for (EventListener listener : new ArrayList<EventListener>(mListeners))
			listener.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
		mp.seekTo(0);
		if (mPlayWhenReady)
			mp.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		fail("MediaPlayer error " + what + " (" + extra + ")");
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
			setState(STATE_BUFFERING);
		else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
			setState(STATE_READY);
		return false;
	}

	/** As ExoPlayer, an error is reported and the player falls back to idle. */
	private void fail(String message) {
		mPrepared = false;
		for (EventListener listener : new ArrayList<EventListener>(mListeners))
			listener.onPlayerError(new ExoPlaybackException(message));
		setState(STATE_IDLE);
	}

	private void setState(int state) {
		for (EventListener listener : new ArrayList<EventListener>(mListeners))
			listener.onPlayerStateChanged(mPlayWhenReady, state);
	}
}
