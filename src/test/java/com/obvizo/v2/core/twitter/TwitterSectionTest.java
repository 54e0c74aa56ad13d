/*
 * Robolectric tests for the twitter section fragment against Backend. showTwitter starts the
 * backend, hosts the section and waits until its list holds three items: the profile header and
 * the tweets. Only then does it lay out, so the cells can be read by position. One test checks the
 * default template and the follow link; the other switches to the photo template and restores the
 * setting in finally.
 */
package com.obvizo.v2.core.twitter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obvizo.backend.Backend;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.twitter.list.views.TwitterListBannerCoverCell;
import com.obvizo.v2.core.twitter.list.views.TwitterListClassicCell;
import com.obvizo.v2.core.twitter.list.views.TwitterListPhotoCell;
import com.obvizo.v2.core.twitter.list.views.TwitterListPhotoCoverCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obvizo.v2.core.articles.ArticlesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "twitter" section against the stand-in backend: the profile header with the account's
 * counts over the tweets, in both templates, and the follow button.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterSectionTest {

	private static GBRecyclerView showTwitter() throws Exception {
		Backend.start();
		FragmentActivity host = show(FragmentFactory.getSectionFragment("twitter", null, null));
		final GBRecyclerView list = (GBRecyclerView) host.findViewById(com.obvizo.v2.R.id.list);
		// The item count is polled because the profile and tweets arrive asynchronously; three
		// items means the header plus two tweets.
		waitFor(() -> list.getAdapter().getItemCount() == 3);
		layout(host);
		return list;
	}

	@Test
	public void showsTheProfileOverTheTweetsAndFollowOpensTheFollowPage() throws Exception {
		GBRecyclerView list = showTwitter();
		// Position 0 is always the profile header, above the tweets.
		View header = list.getLayoutManager().findViewByPosition(0);
		assertEquals(TwitterListBannerCoverCell.class, header.getClass());
		assertNotNull(withText(header, "Zicabazac"));
		// The account's counts are shown as plain numbers in the header.
		assertNotNull(withText(header, "1520"));
		assertNotNull(withText(header, "87"));
		View tweet = list.getLayoutManager().findViewByPosition(1);
		assertEquals(TwitterListClassicCell.class, tweet.getClass());
		assertNotNull(withText(tweet, "The market opens on Saturday!"));
		// The tweet date is checked in its formatted form.
		assertNotNull(withText(tweet, "01/12/2026 09:00"));

		// FOLLOW opens a VIEW intent on a follow page built from the account's user id and screen
		// name.
		withText(header, "FOLLOW").performClick();
		Intent follow = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, follow.getAction());
		assertEquals("https://twitter.com/intent/follow?user_id=1234567&screen_name=zicabazac", follow.getDataString());
	}

	@Test
	public void thePhotoTemplateShowsThePhotoCoverAndPhotoRows() throws Exception {
		// The previous template value is kept for the finally block.
		String former = setSetting("twitter", "template", "TWITTER_LIST_PHOTO");
		try {
			GBRecyclerView list = showTwitter();
			View header = list.getLayoutManager().findViewByPosition(0);
			assertEquals(TwitterListPhotoCoverCell.class, header.getClass());
			assertNotNull(withText(header, "The news of the town."));
			assertNotNull(withText(header, "1520"));
			// In this template the tweet at position 2 also uses the photo row class.
			assertEquals(TwitterListPhotoCell.class, list.getLayoutManager().findViewByPosition(2).getClass());
		} finally {
			setSetting("twitter", "template", former);
		}
	}
}
