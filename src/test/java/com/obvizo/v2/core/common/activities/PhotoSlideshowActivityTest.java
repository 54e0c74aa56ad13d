/*
 * Builds PhotoSlideshowActivity with three image URLs from the backend, the second one selected.
 * It checks the page count and the selected dot, then drags the shown photo down and expects the
 * screen to close. The layout is redone inside the wait, since the pager has children only once it
 * is visible and laid out, and again in the middle of the drag. The touch helper sends
 * single-pointer events at a fixed x.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.backend.Backend;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.views.RecyclerPagerIndicatorDots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static com.obvizo.v2.core.articles.ArticlesTestSupport.layout;
import static com.obvizo.v2.core.articles.ArticlesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The photo slideshow: a page per photo, opened at the selected one with its dot, and a photo
 * dragged far down closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSlideshowActivityTest {

	private static void touch(View view, int action, long time, float y) {
		// Every event uses down time 0 and x 100; only the action, the event time and y change, so
		// the drag is purely vertical.
		view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 100, y, 0));
	}

	@Test
	public void opensAtTheSelectedPhotoAndADragDownCloses() throws Exception {
		Backend.start();
		String images = Backend.baseUrl() + "/images/";
		List<String> urls = Arrays.asList(images + "p1.png", images + "p2.png", images + "a1.png");
		// The selected URL, urls.get(1), sets the starting dot to index 1 of the 3 pages.
		PhotoSlideshowActivity.PhotoSlideshowInfos infos = new PhotoSlideshowActivity.PhotoSlideshowInfos("articles", Color.BLACK, 12,
				Color.WHITE, Color.GRAY, urls, urls.get(1), 200, 300);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSlideshowActivity.class).putExtra(PhotoSlideshowActivity.EXTRA_INFOS, infos);
		final Activity activity = Robolectric.buildActivity(PhotoSlideshowActivity.class, intent).setup().get();
		final GBRecyclerView pager = (GBRecyclerView) activity.findViewById(com.obvizo.v2.R.id.cell_recyclerview);
		waitFor(() -> {
			layout(activity);
			return pager.getVisibility() == View.VISIBLE && pager.getChildCount() > 0;
		});
		assertEquals(3, pager.getAdapter().getItemCount());
		assertEquals(1, ((RecyclerPagerIndicatorDots) activity.findViewById(com.obvizo.v2.R.id.layoutPagerIndicatorDotsContainer)).getCurrentDotSelectionPosition());

		// The drag is sent to the photo view inside the pager's first child.
		View photo = pager.getChildAt(0).findViewById(com.obvizo.v2.R.id.iv_photo);
		long now = SystemClock.uptimeMillis();
		// The drag goes from y 100 down to y 500, a 400 px drop within 150 ms, and the check at
		// the end expects it to close the screen.
		touch(photo, MotionEvent.ACTION_DOWN, now, 100);
		touch(photo, MotionEvent.ACTION_MOVE, now + 100, 500);
		layout(activity);
		touch(photo, MotionEvent.ACTION_UP, now + 150, 500);
		assertTrue(activity.isFinishing());
	}
}
