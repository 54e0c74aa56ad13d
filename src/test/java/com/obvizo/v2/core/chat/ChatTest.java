/*
 * Exercises the chat section under Robolectric. Before each test, UsersTestSupport starts the
 * backend, and every test signs in as one of the known accounts before opening a screen. The list
 * test finds conversation rows by user name. The conversation and new-message tests type into the
 * screen's text field and press send. The token test makes the server reject the first chat token.
 * Results are checked in the views and also on the server, through GBChatApiManager's state or a
 * direct request for a conversation's first page made with the current chat token.
 */
package com.obvizo.v2.core.chat;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.v2.AppHost;
import com.obvizo.v2.core.articles.ArticlesTestSupport;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.data.GBChatApiRequestUtils;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.chat.detail.views.ChatDetailClassicReceivedMessageCell;
import com.obvizo.v2.core.chat.search.activities.ChatNewMessageActivity;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.data.UsersTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;

import static com.obvizo.v2.core.users.data.UsersTestSupport.text;
import static com.obvizo.v2.core.users.data.UsersTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat section of the shipped settings against the stand-in backend: the conversation list and
 * a swipe action, a conversation and its sent messages, the new-message screen, and a rejected
 * chat token renewed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Before
	public void setUp() {
		// Runs before every test, so each sign-in and chat request goes to a started backend.
		UsersTestSupport.start();
	}

	@Test
	public void listShowsLastMessagesAndUnreadAndBlockingIsAppliedOnTheServer() throws Exception {
		UsersTestSupport.signIn("alice", "secret1");
		// Shows the chat section's fragment in an activity and takes its conversation list.
		ListView list = (ListView) ArticlesTestSupport.show(FragmentFactory.getSectionFragment("chat", null, null)).findViewById(com.obvizo.v2.R.id.chat_list);
		// The list fills only when the conversations arrive, so no row is read before the row for
		// the user with id 3 shows up.
		waitFor(() -> row(list, "Carla Petit") != null);
		assertEquals("Yes, see you there!", text(row(list, "Bob Durand"), com.obvizo.v2.R.id.message_text));
		// The conversation already read shows no new-message icon, and the unread one does.
		assertEquals(View.INVISIBLE, row(list, "Bob Durand").findViewById(com.obvizo.v2.R.id.new_message_icon).getVisibility());
		assertEquals(View.VISIBLE, row(list, "Carla Petit").findViewById(com.obvizo.v2.R.id.new_message_icon).getVisibility());

		// The block button's request is answered asynchronously, so the blocked overlay is
		// awaited; then the manager's blocked set holds id "3" and the button's label offers to
		// unblock.
		row(list, "Carla Petit").findViewById(com.obvizo.v2.R.id.chat_block_user).performClick();
		waitFor(() -> row(list, "Carla Petit").findViewById(com.obvizo.v2.R.id.frame_user_blocked).getVisibility() == View.VISIBLE);
		assertTrue(GBChatApiManager.instance().getBlockedUsers().contains("3"));
		assertEquals("Unblock user", text(row(list, "Carla Petit"), com.obvizo.v2.R.id.chat_block_textView));

		// A second press of the same button unblocks; both the blocked set and the overlay are
		// awaited, since each changes only after the answer.
		row(list, "Carla Petit").findViewById(com.obvizo.v2.R.id.chat_block_user).performClick();
		waitFor(() -> !GBChatApiManager.instance().getBlockedUsers().contains("3"));
		waitFor(() -> row(list, "Carla Petit").findViewById(com.obvizo.v2.R.id.frame_user_blocked).getVisibility() == View.INVISIBLE);
	}

	@Test
	public void conversationGroupsMessagesByDayAndSenderAndKeepsTheSentOnes() throws Exception {
		UsersTestSupport.signIn("bob", "secret2");
		// Opens the conversation with user 3 through ChatDetailActivity.startActivity, as open
		// does.
		ChatDetailActivity chat = open(new GBUserChat("3", "Carla Petit", ""));
		ListView list = (ListView) chat.findViewById(com.obvizo.v2.R.id.chat_list_messages);
		// The conversation loads with two messages, the first of them received from the other
		// user.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertTrue(row(list, 0) instanceof ChatDetailClassicReceivedMessageCell);
		assertEquals("Hi Bob, welcome to the club!", text(row(list, 0), com.obvizo.v2.R.id.message_textView));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(com.obvizo.v2.R.id.textview_date_messages).getVisibility());

		// System.nanoTime makes the texts unique on every run, so finding them on the server
		// proves this run sent them.
		String one = "One " + System.nanoTime(), two = "Two " + System.nanoTime();
		// Each message is typed and sent without waiting for the previous one's answer.
		for (String text : new String[] {one, two}) {
			((EditText) chat.findViewById(com.obvizo.v2.R.id.message_edittext)).setText(text);
			chat.findViewById(com.obvizo.v2.R.id.send_message_button).performClick();
		}
		// Polls the conversation's first page on the server until both texts are there; the list
		// then holds the 2 loaded messages plus the 2 sent ones, with the second sent message
		// last, at row 3.
		waitFor(() -> messagesOnServer("3").contains(one) && messagesOnServer("3").contains(two));
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(two, text(row(list, 3), com.obvizo.v2.R.id.message_textView));
		// Same sender and day: no new day label, and the picture only on the last one.
		assertEquals(View.GONE, row(list, 3).findViewById(com.obvizo.v2.R.id.textview_date_messages).getVisibility());
		assertEquals(View.GONE, row(list, 2).findViewById(com.obvizo.v2.R.id.user_icon_round).getVisibility());
		assertEquals(View.VISIBLE, row(list, 3).findViewById(com.obvizo.v2.R.id.user_icon_round).getVisibility());
		// The error bullet stays gone on the last sent message because its send went through.
		assertEquals(View.GONE, row(list, 3).findViewById(com.obvizo.v2.R.id.error_bullet).getVisibility());
	}

	@Test
	public void newMessageFindsAUserLeavesBlockedOnesOutAndOpensTheConversation() throws Exception {
		UsersTestSupport.signIn("bob", "secret2");
		// Fetches a new chat token and waits until it differs from the one held before.
		newToken();
		Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
		ChatNewMessageActivity.startActivity(starter, "chat", new ArrayList<GBUserChat>());
		// startActivity only records an intent on the starter; that intent is taken from the
		// starter's started activities and launched.
		ChatNewMessageActivity screen = (ChatNewMessageActivity) AppHost.start(shadowOf(starter).getNextStartedActivity());
		// "ar" matches Alice Martin, whom bob blocked, and Carla Petit.
		((EditText) screen.findViewById(com.obvizo.v2.R.id.editText_search_user)).setText("ar");
		ListView users = (ListView) screen.findViewById(com.obvizo.v2.R.id.chat_list_new_users);
		// Of the two users matching "ar", the blocked one is left out, so exactly one row remains.
		waitFor(() -> users.getAdapter().getCount() == 1);
		assertEquals("Carla Petit", ((TextView) users.getAdapter().getView(0, null, users)).getText().toString());

		// Picking the user loads the conversation history into the same screen.
		users.performItemClick(null, 0, 0);
		ListView history = (ListView) screen.findViewById(com.obvizo.v2.R.id.chat_list_messages);
		waitFor(() -> history.getAdapter().getCount() >= 2);
		((EditText) screen.findViewById(com.obvizo.v2.R.id.message_edittext)).setText("Hello Carla");
		screen.findViewById(com.obvizo.v2.R.id.send_message_button).performClick();
		// Sending from the new-message screen starts ChatDetailActivity with the typed text as
		// "message" and the chosen user, id 3, as "user".
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChatDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Hello Carla", detail.getStringExtra("message"));
		assertEquals("3", ((GBUserChat) detail.getParcelableExtra("user")).getUserId());
	}

	@Test
	public void aRejectedTokenIsRenewedAndTheRequestRetried() throws Exception {
		UsersTestSupport.signIn("alice", "secret1");
		newToken();
		// The current token is kept so the test can check later that a new one replaced it.
		String stale = GBChatApiManager.instance().getChatToken();
		// A token asked elsewhere for the same user makes the server reject the former one.
		GBNetworkManager.instance().post(GBChatApiRequestUtils.getUrl("token"), Collections.singletonMap("session", GBAppUser.instance().getToken()));
		// Opening the conversation with user 2 sends a request with the rejected token; the
		// history can only load if that rejection led to a new token and a retried request.
		ListView list = (ListView) open(new GBUserChat("2", "Bob Durand", "")).findViewById(com.obvizo.v2.R.id.chat_list_messages);
		waitFor(() -> list.getAdapter().getCount() >= 2);
		assertNotEquals(stale, GBChatApiManager.instance().getChatToken());
	}

	private static void newToken() throws Exception {
		// The former token may be null before any token was asked for, so the wait needs a token
		// that is non-null and different from it.
		String former = GBChatApiManager.instance().getChatToken();
		GBChatApiManager.instance().generateAuthTokenAsync(null);
		waitFor(() -> GBChatApiManager.instance().getChatToken() != null && !GBChatApiManager.instance().getChatToken().equals(former));
	}

	private static ChatDetailActivity open(GBUserChat user) throws Exception {
		Activity starter = Robolectric.buildActivity(Activity.class).setup().get();
		ChatDetailActivity.startActivity(starter, "chat", null, user);
		return (ChatDetailActivity) AppHost.start(shadowOf(starter).getNextStartedActivity());
	}

	private static String messagesOnServer(String userId) throws Exception {
		// Posts the current chat token to the first-page URL of the one-to-one conversation and
		// returns the raw body, which callers search with contains instead of parsing.
		return GBNetworkManager.instance().post(GBChatApiRequestUtils.getOneToOneFirstPageUrl(userId),
				Collections.singletonMap("token", GBChatApiManager.instance().getChatToken())).getBodyAsString();
	}

	private static View row(ListView list, int position) {
		// A fresh view is built for the position, with no view to reuse, so rows can be read
		// whether or not the list has laid them out.
		return list.getAdapter().getView(position, null, list);
	}

	/** The conversation row of the user, or null. */
	private static View row(ListView list, String name) {
		// Scans the rows in adapter order and returns the first whose user_name text matches
		// exactly; null while no row has it, which lets waitFor wait for the list to fill.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			if (name.equals(text(row, com.obvizo.v2.R.id.user_name)))
				return row;
		}
		return null;
	}
}
