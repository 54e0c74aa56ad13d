/*
 * Checks the comment list and the comment form against the backend. CommentListActivity is built
 * from an item's comments URL, and the intent its Comment button starts is used to build
 * CommentPostActivity. Each send is checked through the values that Backend.posted recorded for
 * the item. The post URLs are templates with name, email and content placeholders. Each test
 * begins with UsersTestSupport.start and signs in only where the account's details must be used.
 * Loads and sends finish asynchronously, so each result is awaited with waitFor.
 */
package com.obvizo.v2.core.comments;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.obvizo.backend.Backend;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.comments.standard.activities.CommentPostActivity;
import com.obvizo.v2.core.users.data.UsersTestSupport;
import com.obvizo.zicabazac.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static com.obvizo.v2.core.articles.ArticlesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article's comments against the stand-in backend: the list, a guest's and a signed-in user's
 * post, the fields CommentPostActivity requires, and the post's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

	/**
	 * The comment list and post URLs below are built on this base URL.
	 */
	private final String mBase = Backend.baseUrl();

	@Before
	public void start() {
		UsersTestSupport.start();
	}

	private static RecyclerView list(Activity activity) {
		// The first child of main_content is cast to RecyclerView, so the cast fails if the layout
		// puts another view first.
		return (RecyclerView) ((android.view.ViewGroup) activity.findViewById(com.obvizo.v2.R.id.main_content)).getChildAt(0);
	}

	private Activity post(String itemId, String postUrl) {
		// Builds the form directly, without the list, from a post URL and the item's id, with a
		// fixed title and the articles section.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentPostActivity.class).putExtra("postCommentUrl", postUrl)
				.putExtra("itemId", itemId).putExtra("itemTitle", "Title").putExtra("sectionId", "articles");
		return Robolectric.buildActivity(CommentPostActivity.class, intent).setup().get();
	}

	private static void fill(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static View sendButton(Activity activity) {
		return activity.findViewById(R.id.comment_post_button);
	}

	/** Fills the form as the guest "Guest" with the text and sends it. */
	private static void sendAsGuest(Activity post, String text) {
		fill(post, R.id.comment_author_username, "Guest");
		fill(post, R.id.comment_author_email, "guest@example.org");
		fill(post, R.id.comments_post_body, text);
		sendButton(post).performClick();
	}

	@Test
	public void aGuestsPostIsSentRememberedAndThenListed() throws Exception {
		final Activity comments = Robolectric.buildActivity(CommentListActivity.class,
				CommentListActivity.createIntent(RuntimeEnvironment.getApplication(), "articles", "a1", "Welcome", mBase + "/apiv3/comments/a1")).setup().get();
		// At least two comments must load; the count is kept so the test can check later that
		// exactly one was added.
		waitFor(() -> list(comments).getAdapter().getItemCount() >= 2);
		final int before = list(comments).getAdapter().getItemCount();
		// The window is laid out before its rows are searched by their text.
		layout(comments);
		assertTrue(withText(list(comments), "Great start!") != null);

		withText(comments.getWindow().getDecorView(), "Comment").performClick();
		// The Comment button starts the form for a result, and that result is handed back to the
		// list further on.
		Intent postIntent = shadowOf(comments).getNextStartedActivityForResult().intent;
		final Activity post = Robolectric.buildActivity(CommentPostActivity.class, postIntent).setup().get();
		sendAsGuest(post, "Nice & clear");
		// Waits until the form closes, then checks its result code and the last values the backend
		// recorded for item a1.
		waitFor(post::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
		List<Map<String, String>> posted = Backend.posted("comments/a1");
		// The text must arrive as typed, with its ampersand intact.
		assertEquals("Nice & clear", posted.get(posted.size() - 1).get("content"));
		assertEquals("guest@example.org", posted.get(posted.size() - 1).get("email"));

		// Handing RESULT_OK back to the list makes it reload with one more comment than before.
		shadowOf(comments).receiveResult(postIntent, Activity.RESULT_OK, new Intent());
		waitFor(() -> list(comments).getAdapter().getItemCount() == before + 1);

		// The guest's name and email are filled in next time.
		Activity next = post("a1", postIntent.getStringExtra("postCommentUrl"));
		assertEquals("Guest", ((EditText) next.findViewById(R.id.comment_author_username)).getText().toString());
		assertEquals("guest@example.org", ((EditText) next.findViewById(R.id.comment_author_email)).getText().toString());
	}

	@Test
	public void aSignedInUserPostsUnderTheAccountsNameAndEmail() throws Exception {
		UsersTestSupport.signIn("alice", "secret1");
		final Activity post = post("a1", mBase + "/apiv3/comments/a1/post?name=[name]&email=[email]&content=[content]");
		// Signed in, the form hides the name field, and the backend receives the account's name
		// and email instead of typed ones.
		assertEquals(View.GONE, post.findViewById(R.id.comment_author_username).getVisibility());
		fill(post, R.id.comments_post_body, "From Alice");
		sendButton(post).performClick();
		waitFor(post::isFinishing);
		List<Map<String, String>> posted = Backend.posted("comments/a1");
		assertEquals("Alice Martin", posted.get(posted.size() - 1).get("name"));
		assertEquals("alice@example.org", posted.get(posted.size() - 1).get("email"));
	}

	@Test
	public void aGuestNeedsANameAValidEmailAndAText() {
		Activity post = post("a1", mBase + "/apiv3/comments/a1/post?name=[name]&email=[email]&content=[content]");
		fill(post, R.id.comment_author_username, "Guest");
		fill(post, R.id.comments_post_body, "Text");
		// The button is enabled only when the name is not blank, the email is valid and the text
		// is not empty; each step changes one field of an otherwise valid form.
		fill(post, R.id.comment_author_email, "not-an-email");
		assertFalse(sendButton(post).isEnabled());
		fill(post, R.id.comment_author_email, "guest@example.org");
		assertTrue(sendButton(post).isEnabled());
		// A single space counts as no name.
		fill(post, R.id.comment_author_username, " ");
		assertFalse(sendButton(post).isEnabled());
		fill(post, R.id.comment_author_username, "Guest");
		fill(post, R.id.comments_post_body, "");
		assertFalse(sendButton(post).isEnabled());
	}

	@Test
	public void aModeratedPostCountsAsSentButIsNotListedAndAFailureKeepsTheScreen() throws Exception {
		// The send to item a3 ends with RESULT_OK, yet the list opened below shows no comment for
		// it.
		final Activity pending = post("a3", mBase + "/apiv3/comments/a3/post?name=[name]&email=[email]&content=[content]");
		sendAsGuest(pending, "Waiting");
		waitFor(pending::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pending).getResultCode());
		final Activity comments = Robolectric.buildActivity(CommentListActivity.class,
				CommentListActivity.createIntent(RuntimeEnvironment.getApplication(), "articles", "a3", "Paths", mBase + "/apiv3/comments/a3")).setup().get();
		// The Comment button becomes visible once the list has loaded, and only then is the empty
		// count meaningful.
		waitFor(() -> withText(comments.getWindow().getDecorView(), "Comment").getVisibility() == View.VISIBLE);
		assertEquals(0, list(comments).getAdapter().getItemCount());

		// A post URL the backend does not serve makes the send fail.
		final Activity failing = post("a1", mBase + "/apiv3/nothing?name=[name]&email=[email]&content=[content]");
		sendAsGuest(failing, "Lost");
		// After the failure the button is enabled again and the form stays open for another try.
		waitFor(() -> sendButton(failing).isEnabled());
		assertFalse(failing.isFinishing());
	}
}
