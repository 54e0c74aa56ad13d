// Stand-in for ExoPlayer (the served versions lack ExoPlayerFactory): only what VideoPlayerActivity calls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.obvizo.zicabazac.R;

/**
 * Shows a player's picture, and a controller (play/pause, position, seek bar, duration) that a tap
 * shows or hides.
 */
public class PlayerView extends FrameLayout implements SurfaceHolder.Callback, Runnable {

	private final SurfaceView mSurface;
	private final View mController;
	private final TextView mPlay, mPosition, mDuration;
	private final SeekBar mProgress;
	private SimpleExoPlayer mPlayer;

	public PlayerView(Context context) {
		this(context, null);
	}

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.exo_player_view, this, true);
		mSurface = (SurfaceView) findViewById(R.id.exo_content_frame);
		mController = findViewById(R.id.exo_controller);
		mPlay = (TextView) findViewById(R.id.exo_play);
		mPosition = (TextView) findViewById(R.id.exo_position);
		mDuration = (TextView) findViewById(R.id.exo_duration);
		mProgress = (SeekBar) findViewById(R.id.exo_progress);
		mSurface.getHolder().addCallback(this);
		mPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayer != null) {
					mPlayer.setPlayWhenReady(!mPlayer.getPlayWhenReady());
					run();
				}
			}
		});
		mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser && mPlayer != null)
					mPlayer.seekTo(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap toggles the controller, and it then stays shown until the next tap;
				// ExoPlayer's PlayerView also hides it by itself after a timeout, five seconds by
				// default.
				mController.setVisibility(mController.getVisibility() == VISIBLE ? GONE : VISIBLE);
			}
		});
	}

	/**
	 * The previous player keeps this view's surface holder here, whereas ExoPlayer's PlayerView
	 * detaches its surface from the old player when a new one is set.
	 */
	public void setPlayer(SimpleExoPlayer player) {
		mPlayer = player;
		if (player != null && mSurface.getHolder().getSurface() != null && mSurface.getHolder().getSurface().isValid())
			player.setVideoSurfaceHolder(mSurface.getHolder());
		run();
	}

	/** The stand-in's controller has no rewind button. */
	public void setRewindIncrementMs(int rewindMs) {
	}

	/** The stand-in's controller has no fast-forward button. */
	public void setFastForwardIncrementMs(int fastForwardMs) {
	}

	public void showController() {
		mController.setVisibility(VISIBLE);
	}

	/** Shows the player's position and duration, then again every half second while shown. */
	@Override
	public void run() {
		removeCallbacks(this);
		if (mPlayer == null)
			return;
		long position = mPlayer.getCurrentPosition(), duration = mPlayer.getDuration();
		mPosition.setText(format(position));
		mDuration.setText(format(duration));
		mProgress.setMax((int) duration);
		mProgress.setProgress((int) position);
		mPlay.setText(mPlayer.getPlayWhenReady() ? R.string.video_pause : R.string.video_play);
		if (isAttachedToWindow())
			postDelayed(this, 500);
	}

	private static String format(long ms) {
		return String.format("%d:%02d", ms / 60000, ms / 1000 % 60);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		run();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mPlayer != null)
			mPlayer.setVideoSurfaceHolder(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mPlayer != null)
			mPlayer.setVideoSurfaceHolder(null);
	}
}
