package com.obvizo.v2.core.common.music;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.media.session.PlaybackStateCompat;

import com.obvizo.v2.core.common.utils.GBLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the live audio stream in the background with Android's MediaPlayer and reports its
 * playback state (buffering, playing, paused, stopped, error) to the screens that listen.
 * Started with ACTION_PLAY and the stream's url, or ACTION_PAUSE; a live stream is not held
 * when paused, the next play joins it again. Utils.stopMusicService stops it.
 */
public class MusicService extends Service {

	private static final String TAG = MusicService.class.getSimpleName();
	public static final String ACTION_PLAY = "com.obvizo.v2.music.PLAY";
	public static final String ACTION_PAUSE = "com.obvizo.v2.music.PAUSE";
	public static final String EXTRA_URL = "url";

	/** Told each change of the playback state, on the main thread. */
	public interface PlaybackListener {
		void onPlaybackStateChanged(PlaybackStateCompat state);
	}

	/**
	 * Static so screens can read the state and listen without binding (onBind returns null).
	 * Listeners stay held until removeListener.
	 */
	private static final List<PlaybackListener> sListeners = new ArrayList<>();
	private static MediaPlayer sPlayer;
	/**
	 * STATE_NONE until the first play.
	 */
	private static int sState = PlaybackStateCompat.STATE_NONE;

	public static void addListener(PlaybackListener listener) {
		if (!sListeners.contains(listener)) {
			sListeners.add(listener);
		}
	}

	public static void removeListener(PlaybackListener listener) {
		sListeners.remove(listener);
	}

	public static PlaybackStateCompat getPlaybackState() {
		// A live stream has no position; speed is 1.
		return new PlaybackStateCompat.Builder().setState(sState, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f).build();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_PLAY.equals(intent.getAction())) {
			play(intent.getStringExtra(EXTRA_URL));
		} else if (intent != null && ACTION_PAUSE.equals(intent.getAction())) {
			release(PlaybackStateCompat.STATE_PAUSED);
		}
		// Not recreated by the system if killed; the null checks above cover a null intent anyway.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		release(PlaybackStateCompat.STATE_STOPPED);
		super.onDestroy();
	}

	private static void play(String url) {
		// The previous player is released first, so at most one stream plays; listeners see
		// CONNECTING.
		release(PlaybackStateCompat.STATE_CONNECTING);
		MediaPlayer player = new MediaPlayer();
		sPlayer = player;
		player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
				.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback starts only once the asynchronous prepare has finished.
				mp.start();
				setState(PlaybackStateCompat.STATE_PLAYING);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				GBLog.w(TAG, "Stream error " + what + "/" + extra);
				release(PlaybackStateCompat.STATE_ERROR);
				// Returning true marks the error handled, so MediaPlayer does not also call
				// onCompletion.
				return true;
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				release(PlaybackStateCompat.STATE_STOPPED);
			}
		});
		try {
			// A null or unusable url throws here and ends in STATE_ERROR with the player released.
			player.setDataSource(url);
			setState(PlaybackStateCompat.STATE_BUFFERING);
			player.prepareAsync();
		} catch (Exception e) {
			GBLog.e(TAG, "Stream can't be played: " + url, e);
			release(PlaybackStateCompat.STATE_ERROR);
		}
	}

	/** Drops the player, if any, and reports the state. */
	private static void release(int state) {
		if (sPlayer != null) {
			sPlayer.release();
			sPlayer = null;
		}
		setState(state);
	}

	private static void setState(int state) {
		sState = state;
		PlaybackStateCompat playbackState = getPlaybackState();
		// Iterates a copy so a listener can remove itself during the call.
		for (PlaybackListener listener : new ArrayList<>(sListeners)) {
			listener.onPlaybackStateChanged(playbackState);
		}
	}
}
