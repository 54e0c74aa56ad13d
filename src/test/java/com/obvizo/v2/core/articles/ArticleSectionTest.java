/*
 * Tests the "articles" section after Backend.start(): the list comes from FragmentFactory, readers
 * from NavigationAndDetailsFactory. showSection shows the section and waits for its ten rows; the
 * template tests change a setting with setSetting for each case and write back the value it
 * returned in a finally block. The reader tests build each variant activity straight from the
 * factory's intent, then swipe the ViewPager, toggle the favourite and open the comments, checking
 * the labels, DataManager's state and the started intents. The last test checks the result code a
 * reader sets when asked for the page number.
 */
package com.obvizo.v2.core.articles;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obvizo.backend.Backend;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.articles.list.fragments.ArticleListSlideshowFragment;
import com.obvizo.v2.core.articles.list.views.ArticleListCheckboardLeftImage;
import com.obvizo.v2.core.articles.list.views.ArticleListCheckboardRightImage;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicCell;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicUneCell;
import com.obvizo.v2.core.articles.list.views.ArticleListGridCell;
import com.obvizo.v2.core.articles.list.views.ArticleListSlideshowCell2;
import com.obvizo.v2.core.articles.list.views.ArticleListVisuelsCell;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.obvizo.v2.core.articles.ArticlesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "articles" section of the shipped settings against the stand-in backend: its list in each
 * template, and the reader it opens in each toolbar variant.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleSectionTest {

	/**
	 * host is a one-slot out parameter: the caller gets the activity through it while the list is
	 * returned.
	 */
	private static GBRecyclerView showSection(FragmentActivity[] host) throws Exception {
		Fragment fragment = FragmentFactory.getSectionFragment("articles", null, null);
		host[0] = show(fragment);
		final GBRecyclerView list = (GBRecyclerView) host[0].findViewById(com.obvizo.v2.R.id.list);
		// Waits until the adapter holds all 10 articles, then lays the activity out so
		// findViewByPosition has views to return.
		waitFor(() -> list.getAdapter().getItemCount() == 10);
		layout(host[0]);
		return list;
	}

	@Test
	public void showsTheFeedAndATapOpensTheReaderAtTheArticle() throws Exception {
		Backend.start();
		FragmentActivity[] host = new FragmentActivity[1];
		GBRecyclerView list = showSection(host);
		ArticleListClassicCell first = (ArticleListClassicCell) list.getLayoutManager().findViewByPosition(0);
		assertEquals("Welcome to Zicabazac", first.getTitleView().getText().toString());
		assertEquals("What the app offers", first.getSubtitleView().getText().toString());

		// Tapping row 1 starts the reader with index 1 and all 10 items, so the reader gets the
		// whole feed and opens at the tapped article.
		list.getLayoutManager().findViewByPosition(1).performClick();
		Intent reader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ArticleDetailClassicActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(1, reader.getIntExtra("index", -1));
		assertEquals(10, ((ArrayList<?>) reader.getSerializableExtra("items")).size());
	}

	@Test
	public void aRecycledRowShowsNoImageOfTheArticleBefore() throws Exception {
		Backend.start();
		FragmentActivity[] host = new FragmentActivity[1];
		GBRecyclerView list = showSection(host);
		ArticleListClassicCell first = (ArticleListClassicCell) list.getLayoutManager().findViewByPosition(0);
		// The thumbnail arrives asynchronously, so the test waits until the first row shows it.
		waitFor(() -> first.getIconView().getDrawable() != null);
		// Only the first article has a thumbnail: on a short screen a later article reuses its row.
		layout(host[0].getWindow().getDecorView(), 480, 300);
		list.scrollBy(0, 2000);
		assertEquals("Photo contest winners", first.getTitleView().getText().toString());
		assertNull(first.getIconView().getDrawable());
	}

	@Test
	public void eachListTemplateShowsItsCells() throws Exception {
		Backend.start();
		// Each case is a template name, the cell class at position 0, and the class at position 1,
		// or null when position 1 is not checked.
		Object[][] cases = {
				{"ARTICLE_LIST_CLASSIC_UNE", ArticleListClassicUneCell.class, ArticleListClassicCell.class},
				{"ARTICLE_LIST_GRID", ArticleListGridCell.class, ArticleListGridCell.class},
				{"ARTICLE_LIST_CHECKERBOARD", ArticleListCheckboardLeftImage.class, ArticleListCheckboardRightImage.class},
				{"ARTICLE_LIST_VISUELS", ArticleListVisuelsCell.class, ArticleListVisuelsCell.class},
				{"ARTICLE_LIST_SLIDESHOW", ArticleListSlideshowCell2.class, null}};
		// former keeps what setSetting returned and is written back in the finally block, even
		// when an assertion fails.
		String former = null;
		try {
			for (Object[] c : cases) {
				former = setSetting("articles", "template", (String) c[0]);
				FragmentActivity[] host = new FragmentActivity[1];
				GBRecyclerView list = showSection(host);
				View first = list.getLayoutManager().findViewByPosition(0);
				// The template name is the assert message, so a failure names its case.
				assertEquals(c[0].toString(), c[1], first.getClass());
				if (c[2] != null) {
					assertEquals(c[0].toString(), c[2], list.getLayoutManager().findViewByPosition(1).getClass());
				}
				if (c[0].equals("ARTICLE_LIST_GRID")) {
					// Two columns: the second article sits beside the first.
					assertEquals(first.getTop(), list.getLayoutManager().findViewByPosition(1).getTop());
				}
				// For the slideshow the section's fragment is ArticleListSlideshowFragment and the
				// first cell spans the 480 pixel width.
				if (c[0].equals("ARTICLE_LIST_SLIDESHOW")) {
					assertTrue(host[0].getSupportFragmentManager().getFragments().get(0) instanceof ArticleListSlideshowFragment);
					assertEquals(480, first.getWidth());
				}
			}
		} finally {
			setSetting("articles", "template", former);
		}
	}

	@Test
	public void everyReaderVariantSwipesTogglesTheFavouriteAndOpensTheComments() throws Exception {
		ArrayList<GBItem> articles = articles();
		Object[][] variants = {
				{"ARTICLE_DETAIL_CLASSIC", ArticleDetailClassicActivity.class},
				{"ARTICLE_DETAIL_TOOLBAR_ANDROID", ArticleDetailToolbarAndroidActivity.class},
				{"ARTICLE_DETAIL_TOOLBAR_SWIPE", ArticleDetailToolbarSwipeActivity.class},
				{"ARTICLE_DETAIL_TOOLBAR_UP", ArticleDetailToolbarUpActivity.class}};
		String former = null;
		try {
			for (Object[] v : variants) {
				// Each variant starts with the first article not a favourite, so the Favourite
				// label is the one shown.
				DataManager.instance().removeFavorite(articles.get(0));
				former = setSetting("articles", "detailtemplate", (String) v[0]);
				// The factory picks the activity class from detailtemplate; index 1 opens the
				// second article.
				Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(RuntimeEnvironment.getApplication(), "articles", articles, 1, -1);
				assertEquals(((Class<?>) v[1]).getName(), intent.getComponent().getClassName());
				Activity reader = Robolectric.buildActivity(((Class<?>) v[1]).asSubclass(Activity.class), intent).setup().get();
				View screen = reader.getWindow().getDecorView();
				ViewPager pager = (ViewPager) reader.findViewById(com.obvizo.v2.R.id.viewpager);
				assertEquals(1, pager.getCurrentItem());
				// The second article has no comments: no comment button.
				assertTrue(withText(screen, "Comments (0)").getVisibility() != View.VISIBLE);

				// Swiping to the first article: its label is 2 plus the comments already posted
				// for a1, so "Comments (2)" when none were posted.
				pager.setCurrentItem(0);
				TextView comments = withText(screen, "Comments (" + (2 + Backend.posted("comments/a1").size()) + ")");
				assertEquals(v[0].toString(), View.VISIBLE, comments.getVisibility());
				// Clicking Favourite switches the label to Favourited and records the favourite in
				// DataManager.
				withText(screen, "Favourite").performClick();
				assertNotNull(withText(screen, "Favourited"));
				assertTrue(DataManager.instance().isFavorite(articles.get(0)));
				// The comments button starts CommentListActivity with the first article's id as
				// itemId.
				comments.performClick();
				Intent opened = shadowOf(reader).getNextStartedActivity();
				assertEquals(CommentListActivity.class.getName(), opened.getComponent().getClassName());
				assertEquals(articles.get(0).getId(), opened.getStringExtra("itemId"));

				// Clicking again removes the favourite, so the next variant starts from the same
				// state.
				withText(screen, "Favourited").performClick();
				assertFalse(DataManager.instance().isFavorite(articles.get(0)));
			}
		} finally {
			setSetting("articles", "detailtemplate", former);
		}
	}

	@Test
	public void returnsTheSwipedPageWhenAskedAndPageZeroAsMinus555() throws Exception {
		// pageNumberReturn makes the reader set the swiped page as its result code: page 2 gives
		// 2, while page 0 gives -555, as a plain 0 would equal Activity.RESULT_CANCELED.
		Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(RuntimeEnvironment.getApplication(), "articles", articles(), 0, -1)
				.putExtra("pageNumberReturn", true);
		Activity reader = Robolectric.buildActivity(ArticleDetailClassicActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) reader.findViewById(com.obvizo.v2.R.id.viewpager);
		pager.setCurrentItem(2);
		assertEquals(2, shadowOf(reader).getResultCode());
		pager.setCurrentItem(0);
		assertEquals(-555, shadowOf(reader).getResultCode());
	}
}
