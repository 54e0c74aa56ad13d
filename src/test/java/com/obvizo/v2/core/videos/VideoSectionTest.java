/*
 * Robolectric tests of the "videos" section and its video player, using the static helpers of
 * ArticlesTestSupport: show, waitFor, layout, setSetting and withText. page selects a pager page,
 * takes that page's VideoListFragment from the adapter, waits until its list holds the expected
 * number of videos, and lays the host out so cells exist for findViewByPosition. The list tests
 * start the backend first. The player tests build VideoPlayerActivity directly from a player_url.
 * Without exoplayer_enabled it plays through a VideoView; with it, through ExoPlayer controls.
 */
package com.obvizo.v2.core.videos;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.obvizo.backend.Backend;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.activities.VideoPlayerActivity;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.detail.activities.VideoDetailToolbarUpActivity;
import com.obvizo.v2.core.videos.list.fragments.VideoListFragment;
import com.obvizo.v2.core.videos.list.views.VideoListClassicCell;
import com.obvizo.v2.core.videos.list.views.VideoListClassicUneCell;
import com.obvizo.v2.core.videos.list.views.VideoListGridCell;
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell1;
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell2;
import com.obvizo.v2.core.videos.list.views.VideoListMinimalCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;

import static com.obvizo.v2.core.articles.ArticlesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "videos" section of the shipped settings against the stand-in backend: its category pages
 * in each template, the reader it opens and the full-screen player.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSectionTest {

	/** The list of the pager's page, once it shows its count of videos. */
	private static GBRecyclerView page(FragmentActivity host, final int index, final int count) throws Exception {
		ViewPager pager = (ViewPager) host.findViewById(com.obvizo.v2.R.id.multicat_pager);
		// Selecting the page first lets the pager create it before its fragment is fetched.
		pager.setCurrentItem(index);
		// instantiateItem returns the fragment for that position, whose recycler holds the videos.
		final GBRecyclerView list = ((VideoListFragment) pager.getAdapter().instantiateItem(pager, index)).getRecyclerView();
		waitFor(() -> list.getAdapter().getItemCount() == count);
		// Without a layout pass, findViewByPosition would find no attached cells.
		layout(host);
		return list;
	}

	@Test
	public void theSectionShowsAPagePerCategoryAndATapOpensTheReader() throws Exception {
		Backend.start();
		FragmentActivity host = show(FragmentFactory.getSectionFragment("videos", null, null));
		// The first category page holds two videos.
		GBRecyclerView list = page(host, 0, 2);
		VideoListGridCell first = (VideoListGridCell) list.getLayoutManager().findViewByPosition(0);
		assertEquals("The town from above", first.getTitle().getText().toString());
		// A length under an hour is shown as m:ss, as "1:35" here.
		assertEquals("1:35", first.getDuration().getText().toString());
		// Two columns.
		assertEquals(first.getTop(), list.getLayoutManager().findViewByPosition(1).getTop());

		list.getLayoutManager().findViewByPosition(1).performClick();
		Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoDetailToolbarUpActivity.class.getName(), reader.getComponent().getClassName());
		// The reader receives the tapped position as "index": 1 for the second cell.
		assertEquals(1, reader.getIntExtra("index", -1));

		// The second category page holds a single video.
		VideoListGridCell report = (VideoListGridCell) page(host, 1, 1).getLayoutManager().findViewByPosition(0);
		assertEquals("The new bridge", report.getTitle().getText().toString());
		// An unknown length keeps the label's room but shows nothing.
		assertEquals(View.INVISIBLE, report.getDuration().getVisibility());
	}

	@Test
	public void eachTemplateShowsItsCells() throws Exception {
		Backend.start();
		// Each row gives a template, the cell class expected at position 0 and the one at position
		// 1. The UNE templates give their first cell its own class.
		Object[][] cases = {
				{"VIDEO_LIST_CLASSIC", VideoListClassicCell.class, VideoListClassicCell.class},
				{"VIDEO_LIST_CLASSIC_UNE", VideoListClassicUneCell.class, VideoListClassicCell.class},
				{"VIDEO_LIST_GRID_UNE", VideoListGridUneCell1.class, VideoListGridUneCell2.class},
				{"VIDEO_LIST_MINIMAL", VideoListMinimalCell.class, VideoListMinimalCell.class}};
		// The current template is kept so that finally can restore it even when an assertion
		// fails, because the settings outlive this test.
		String former = setSetting("videos", "template", null);
		try {
			for (Object[] c : cases) {
				setSetting("videos", "template", (String) c[0]);
				// A new section fragment is shown on each pass so the new template is read.
				GBRecyclerView list = page(show(FragmentFactory.getSectionFragment("videos", null, null)), 0, 2);
				// The template name is the assertion message, so a failure names its case.
				assertEquals(c[0].toString(), c[1], list.getLayoutManager().findViewByPosition(0).getClass());
				assertEquals(c[0].toString(), c[2], list.getLayoutManager().findViewByPosition(1).getClass());
			}
			// After the loop, the setting is still VIDEO_LIST_MINIMAL, the last row.
			VideoListMinimalCell minimal = (VideoListMinimalCell) page(show(FragmentFactory.getSectionFragment("videos", null, null)), 0, 2).getLayoutManager().findViewByPosition(1);
			assertEquals("Market day", minimal.getTitleView().getText().toString());
			// A length of an hour or more also shows hours, as "1:02:05" here, compared with
			// "1:35".
			assertEquals("1:02:05", minimal.getDuration().getText().toString());
		} finally {
			setSetting("videos", "template", former);
		}
	}

	@Test
	public void theReaderSwipesPlaysTheVideoAndSharesOnlyAVideoWithAUrl() throws Exception {
		Backend.start();
		// The section's first feed page is downloaded directly, then a video with no url is
		// appended as item 2.
		ArrayList<GBItem> videos = new ArrayList<GBItem>(DataManager.instance().downloadItems(DataManager.instance().getSectionFeedUrl("videos", 0), "videos").items);
		videos.add(new GBVideo(Backend.JSON.readTree("{\"id\": \"x\", \"title\": \"No url\"}")));
		// The reader opens at index 1 of the three videos.
		Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(RuntimeEnvironment.getApplication(), "videos", videos, 1, -1);
		Activity reader = Robolectric.buildActivity(VideoDetailToolbarUpActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) reader.findViewById(com.obvizo.v2.R.id.viewpager);
		assertEquals(1, pager.getCurrentItem());
		View share = withText(reader.getWindow().getDecorView(), "Share");
		// The Share view is found by its text. It is enabled for a video that has a url.
		assertTrue(share.isEnabled());

		pager.setCurrentItem(0);
		WebView page = (WebView) pager.findViewWithTag("v1");
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "gbvideo://play"));
		Intent player = shadowOf(reader).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		// The player gets the shown video's url as "player_url".
		assertEquals(((GBVideo) videos.get(0)).getUrl(), player.getStringExtra("player_url"));

		pager.setCurrentItem(2);
		// The appended video has no url, so Share turns off when it is shown.
		assertFalse(share.isEnabled());
	}

	@Test
	public void theVideoViewPlaysPlayerUrlKeepsItsPositionAndClosesOnAnUnknownError() throws Exception {
		String url = Backend.baseUrl() + "/media/town.mp4";
		ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("player_url", url)).setup();
		VideoView video = (VideoView) controller.get().findViewById(com.obvizo.v2.R.id.video_player);
		assertEquals(url, shadowOf(video).getVideoURIString());
		// The position is set before recreation so the rebuilt activity must restore it.
		video.seekTo(5000);

		controller.recreate();
		// The view is fetched again because recreate replaces the activity and its views.
		video = (VideoView) controller.get().findViewById(com.obvizo.v2.R.id.video_player);
		// Firing onPrepared by hand is what lets the restored 5000 be applied.
		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
		assertEquals(5000, video.getCurrentPosition());

		shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		// An unknown error with MEDIA_ERROR_IO as its extra leaves the player open. An unknown
		// error with extra -1 closes it.
		assertFalse(controller.get().isFinishing());
		shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, -1);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void exoPlayerKeepsItsPositionWhenRecreated() throws Exception {
		String url = Backend.baseUrl() + "/media/town.mp4";
		// Giving the media a 60000 duration makes the seek bar's max 60000 once ExoPlayer reads
		// it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
				.putExtra("player_url", url).putExtra("exoplayer_enabled", true)).setup();
		SeekBar seek = (SeekBar) controller.get().findViewById(com.obvizo.v2.R.id.exo_progress);
		waitFor(() -> seek.getMax() == 60000);
		// Seeking to 50000 as if by the user puts the position label at "0:5x".
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 50000, true);
		TextView before = (TextView) controller.get().findViewById(com.obvizo.v2.R.id.exo_position);
		waitFor(() -> before.getText().toString().startsWith("0:5"));

		controller.recreate();
		TextView position = (TextView) controller.get().findViewById(com.obvizo.v2.R.id.exo_position);
		// The rebuilt activity's label starts at the same position, so recreation kept it.
		waitFor(() -> position.getText().toString().startsWith("0:5"));
	}

	@Test
	public void exoPlayerHidesTheSeekBarOfALiveAndReportsErrors() throws Exception {
		String url = Backend.baseUrl() + "/media/town.mp4";
		// Preparing this url fails with an IOException, so ExoPlayer reports an error.
		ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)), new IOException("unreachable"));
		Activity player = null;
		for (boolean live : new boolean[] {true, false}) {
			player = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
					.putExtra("player_url", url).putExtra("exoplayer_enabled", true).putExtra("is_live", live)).setup().get();
			// With ExoPlayer on, the VideoView is hidden for both live and non-live.
			assertEquals(View.GONE, player.findViewById(com.obvizo.v2.R.id.video_player).getVisibility());
			// A live stream hides the seek bar and duration. Otherwise they stay visible.
			int shown = live ? View.GONE : View.VISIBLE;
			assertEquals(shown, player.findViewById(com.obvizo.v2.R.id.exo_progress).getVisibility());
			assertEquals(shown, player.findViewById(com.obvizo.v2.R.id.exo_duration).getVisibility());
		}
		// The error is polled in the logs Robolectric captured under the "VideoPlayerActivity"
		// tag.
		waitFor(() -> ShadowLog.getLogsForTag("VideoPlayerActivity").stream().anyMatch(l -> l.type == Log.INFO && l.msg.contains("onPlayerError")));
		// After the error, the loading indicator of the last, non-live player is hidden.
		assertEquals(View.GONE, player.findViewById(com.obvizo.v2.R.id.video_progress).getVisibility());
	}
}
