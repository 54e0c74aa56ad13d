/*
 * Calls DataManager's singleton with small listener classes that each record their answer in an
 * AtomicReference. On success they store the result and on failure the listener itself, so one
 * reference tells the two cases apart through assertSame. await polls and idles the main looper
 * until an answer is set. Tests cover following a list's next page, items parsed into their
 * section's class and cached by id, and the failure callbacks for an unknown section, an
 * unreachable host and a missing item.
 */
package com.obvizo.v2.core.data.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvizo.backend.Backend;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** DataManager against the stand-in backend: paging, parsing by section type, failures. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	/** Answers of the items listener: a container, or the listener itself on failure. */
	private static class Items implements IDataManager.ItemsListener {
		/**
		 * Null means no answer yet; each callback overwrites the value, so the last answer wins.
		 */
		final AtomicReference<Object> answer = new AtomicReference<>();

		@Override
		public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
			answer.set(itemsContainer);
		}

		@Override
		public void itemsNotRetrieved() {
			// Storing the listener itself marks a failure without a separate flag; tests compare
			// it with assertSame.
			answer.set(this);
		}
	}

	private static class OneItem implements IDataManager.OneItemListener {
		final AtomicReference<Object> answer = new AtomicReference<>();

		@Override
		public void itemRetrieved(GBLinkContextBundle bundle, GBItem item) {
			answer.set(item);
		}

		@Override
		public void itemNotRetrieved(GBLinkContextBundle bundle) {
			answer.set(this);
		}
	}

	/** Runs the main looper until the background call answered. */
	private static Object await(AtomicReference<Object> answer) throws InterruptedException {
		// This polls up to 500 rounds of 20 ms, about 10 s, and stops as soon as an answer is set.
		// If none is set, it fails with "no answer".
		for (int i = 0; i < 500 && answer.get() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("no answer", answer.get());
		return answer.get();
	}

	@Test
	public void pagesFollowNextPage() throws Exception {
		Items first = new Items();
		// The 0 and false are passed unchanged; the first page must hold ten items.
		DataManager.instance().getItems(first, "articles", 0, false);
		IDataManager.ItemsContainer page1 = (IDataManager.ItemsContainer) await(first.answer);
		assertEquals(10, page1.items.size());
		assertTrue(page1.items.get(0) instanceof GBArticle);
		assertNotNull(page1.nextPage);

		Items next = new Items();
		// The long form takes the next-page URL in place of the section's default feed; the
		// boolean flags are passed unchanged.
		DataManager.instance().getItems(next, page1.nextPage, "articles", 0, null, false, true, true, false, false);
		IDataManager.ItemsContainer page2 = (IDataManager.ItemsContainer) await(next.answer);
		// The twelve articles split into ten and then two. The second page starts at a11 and has
		// no next page.
		assertEquals(2, page2.items.size());
		assertEquals("a11", page2.items.get(0).getId());
		assertNull(page2.nextPage);
	}

	@Test
	public void itemsTakeTheirSectionsClass() throws Exception {
		OneItem byId = new OneItem();
		DataManager.instance().getItemById(byId, "events", "e1", null);
		GBEvent event = (GBEvent) await(byId.answer);
		assertEquals("05/12/2027", event.getWhenString());
		// The cache key is the section's type string followed by the item id. assertSame shows the
		// cached object is the very one delivered to the listener.
		assertSame(event, DataManager.instance().getItemByIdInCache(DataManager.getTypeStringOfItemFromCache("events") + "e1"));

		OneItem byUrl = new OneItem();
		String base = Backend.baseUrl();
		// The URL is the backend base and the item-by-url path with its section id, followed by
		// the item's own absolute URL.
		DataManager.instance().getItemByUrl(byUrl, base + "/apiv3/getItemByUrl/articles/" + base + "/articles/welcome", null);
		// Its 2 comments of the data and those posted by the comments tests.
		assertEquals(2 + Backend.posted("comments/a1").size(), ((GBArticle) await(byUrl.answer)).getNbComments());

		OneItem user = new OneItem();
		// getUser takes the id first and the listener second, unlike the item calls above.
		DataManager.instance().getUser("2", user, null);
		assertEquals("Bob Durand", ((GBUser) await(user.answer)).getName());
	}

	@Test
	public void failuresReachTheListeners() throws Exception {
		Items unknownSection = new Items();
		DataManager.instance().getItems(unknownSection, "no-such-section", 0, false);
		assertSame(unknownSection, await(unknownSection.answer));

		Items unreachable = new Items();
		// A loopback address on port 1 is used so that no server answers and the failure callback
		// runs.
		DataManager.instance().getItems(unreachable, "http://127.0.0.1:1/apiv3/feed/articles", "articles", 0, null, false, true, true, false, false);
		assertSame(unreachable, await(unreachable.answer));

		OneItem missing = new OneItem();
		// An unknown id in a known section still ends in itemNotRetrieved rather than a null item.
		DataManager.instance().getItemById(missing, "events", "no-such-item", null);
		assertSame(missing, await(missing.answer));
	}
}
