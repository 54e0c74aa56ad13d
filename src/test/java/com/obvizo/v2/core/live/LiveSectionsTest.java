/*
 * Opens each live section in a bare FragmentActivity and checks it against Backend data. For the
 * radio, play, buffering and pause travel as intents to MusicService, which the test runs by hand
 * with ShadowMediaPlayer supplying the media. The tests also cover the radio after recreation, the
 * off-air HTML and its images, the video opening VideoPlayerActivity, and the live plus pager. One
 * test checks MetadataList's size bound. mController is shared state, set by open and read by
 * later steps of the same test.
 */
package com.obvizo.v2.core.live;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.backend.Backend;
import com.obvizo.v2.AppHost;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.VideoPlayerActivity;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.music.utils.MetadataList;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.utils.CryptoHelper;
import com.obvizo.v2.core.live.views.EqualizatorLayout;
import com.obvizo.v2.core.live.views.LivePlusClassicCell;
import com.obvizo.v2.core.live.views.SCProgressCircle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import static com.obvizo.v2.core.couponing.CouponingTestHelper.find;
import static com.obvizo.v2.core.couponing.CouponingTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live sections as the root shows them (FragmentFactory): the radio playing its stream through
 * MusicService, the off-air page, the video opening the player, and the live plus songs pager.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSectionsTest {

	/**
	 * Set by open; recreated in one test and asked for started activities in another.
	 */
	private ActivityController<FragmentActivity> mController;

	/**
	 * commitNow builds the fragment's views before open returns; the decor view is returned so
	 * lookups search the whole window.
	 */
	private View open(String sectionId) {
		Backend.start();
		mController = Robolectric.buildActivity(FragmentActivity.class).setup();
		mController.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, FragmentFactory.getSectionFragment(sectionId, null, null)).commitNow();
		return mController.get().getWindow().getDecorView();
	}

	/** Runs the service the screen started, as Android would; returns its intent. */
	private Intent runStartedService() {
		// getNextStartedService consumes the recorded intent, so successive calls take successive
		// starts.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Robolectric records startService without running the service, so the test delivers the
		// intent itself.
		AppHost.runService(intent);
		return intent;
	}

	@Test
	public void radioPlayShowsTheSpinnerThenTheEqualizerAndPauseStopsIt() {
		View root = open("liveradio");
		View loading = root.findViewById(R.id.live_player_loading_indicator);
		SCProgressCircle circle = root.findViewById(R.id.live_progress_circle);
		View bar = ((EqualizatorLayout) root.findViewById(R.id.equalizator_layout)).getChildAt(0);
		assertEquals("Zicabazac radio, live", ((TextView) root.findViewById(R.id.live_title)).getText().toString());

		root.findViewById(R.id.live_player_play_button).performClick();
		// peek leaves the intent queued, so runStartedService below still takes it.
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
		assertEquals(MusicService.ACTION_PLAY, play.getAction());
		assertEquals(Backend.baseUrl() + "/live/stream", play.getStringExtra(MusicService.EXTRA_URL));
		// ShadowMediaPlayer needs media info for the URL before preparing it: a 60000 ms track
		// that takes 300 ms to prepare.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(play.getStringExtra(MusicService.EXTRA_URL)), new ShadowMediaPlayer.MediaInfo(60000, 300));
		runStartedService();
		// Right after the play intent is handled, the player is still preparing: spinner shown,
		// bar not animated.
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertNull(bar.getAnimation());

		// One idle second passes the 300 ms preparation delay, so the screen switches from the
		// spinner to the equalizer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, loading.getVisibility());
		assertTrue(circle.isSpinning());
		assertNotNull(bar.getAnimation());

		// A second tap on the same button sends a pause, which stops the circle and the bars.
		root.findViewById(R.id.live_player_play_button).performClick();
		assertEquals(MusicService.ACTION_PAUSE, runStartedService().getAction());
		assertFalse(circle.isSpinning());
		assertNull(bar.getAnimation());
	}

	@Test
	public void radioComesBackWithItsSettingsWhenRecreated() {
		open("liveradio");
		// recreate destroys and rebuilds the activity; the fragment must restore its title and
		// stream URL.
		mController.recreate();
		View root = mController.get().getWindow().getDecorView();
		assertEquals("Zicabazac radio, live", ((TextView) root.findViewById(R.id.live_title)).getText().toString());
		root.findViewById(R.id.live_player_play_button).performClick();
		assertEquals(Backend.baseUrl() + "/live/stream", runStartedService().getStringExtra(MusicService.EXTRA_URL));
	}

	@Test
	public void offAirShowsTheDescriptionWithItsImagesAndTheOffImage() throws Exception {
		View root = open("liveradiooff");
		WebView description = root.findViewById(R.id.live_off_description);
		assertEquals(View.INVISIBLE, root.findViewById(R.id.live_player).getVisibility());
		assertEquals(View.VISIBLE, description.getVisibility());
		assertNotNull(((ImageView) root.findViewById(R.id.live_off_image)).getDrawable());
		// The HTML the fragment loaded into the WebView with a base URL.
		String html = shadowOf(description).getLastLoadDataWithBaseURL().data;
		// Images in the description get the MD5 of their path as both src and id.
		String imageId = CryptoHelper.toMD5("/images/p1.png");
		assertTrue(html, html.contains("<p>Back on air at 7 am.</p><img src=\"" + imageId + "\" id=\"" + imageId + "\">"));
		// Once an image is stored as a file, the page is told through a javascript: URL calling
		// fadeIn with that id; waitFor polls until that URL arrives.
		waitFor(() -> String.valueOf(shadowOf(description).getLastLoadedUrl()).startsWith("javascript:fadeIn('" + imageId + "', 'file://"));
	}

	@Test
	public void videoPlayOpensThePlayerOnTheLiveStream() {
		View root = open("livevideo");
		root.findViewById(R.id.live_player_play_button).performClick();
		Intent player = shadowOf(mController.get()).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		// Compared with a fixed address, not one built from Backend.baseUrl().
		assertEquals("http://127.0.0.1:18080/media/town.mp4", player.getStringExtra("player_url"));
		assertTrue(player.getBooleanExtra("is_live", false));
	}

	@Test
	public void livePlusPagerShowsTheCurrentSongLastAndTheHistoryBefore() throws Exception {
		View root = open("liveplus");
		ViewPager pager = root.findViewById(R.id.liveplus_pager);
		// ViewPager builds only the current page and its neighbours, so with current item 2 of 3
		// only pages 1 and 2 have cells.
		waitFor(() -> pager.getAdapter().getCount() == 3 && find(pager, LivePlusClassicCell.class).size() == 2);
		assertEquals(2, pager.getCurrentItem());
		LivePlusClassicCell current = null, previous = null;
		for (LivePlusClassicCell cell : find(pager, LivePlusClassicCell.class)) {
			// The current song's cell is the tagged one; the history cell has no tag.
			if (cell.getTag() != null) {
				current = cell;
			} else {
				previous = cell;
			}
		}
		assertEquals("Odd Compass - Long road north", ((TextView) current.findViewById(R.id.liveplus_cell_title)).getText().toString());
		assertEquals("4:05", ((TextView) current.findViewById(R.id.liveplus_cell_duration)).getText().toString());
		assertEquals("Ines Marlo - Paper lanterns", ((TextView) previous.findViewById(R.id.liveplus_cell_title)).getText().toString());
		// History cells hide their play button; only the current song can be played.
		assertEquals(View.INVISIBLE, previous.getPlayButton().getVisibility());
		ImageView cover = current.findViewById(R.id.liveplus_cell_jacket_picture);
		// The cover loads asynchronously; the wait ends when the bitmap shown is 16 pixels wide.
		waitFor(() -> ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 16);

		current.getPlayButton().performClick();
		assertEquals(MusicService.ACTION_PLAY, runStartedService().getAction());
	}

	@Test
	public void metadataListKeepsTheNewestSongs() {
		// Capacity 2: adding a, b and c drops the oldest, a, leaving b then c in insertion order.
		MetadataList songs = new MetadataList(2);
		songs.addAll(Arrays.asList(new MetadataList.Metadata("a", null, null, 0), new MetadataList.Metadata("b", null, null, 0),
				new MetadataList.Metadata("c", null, null, 0)));
		assertEquals(2, songs.size());
		assertEquals("b", songs.get(0).getTitle());
		assertEquals("c", songs.get(1).getTitle());
	}
}
