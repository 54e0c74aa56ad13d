package com.obvizo.v2.core.chat.data;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.GBChatMessage;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls of the chat API: the chat token of the signed-in user, the conversation list and its
 * actions (delete, block or unblock, mark as read), one-to-one messages, sending and the search of
 * users to write to. Requests run off the UI thread and listeners are called on it. When the server
 * rejects the token (401) it is cleared, and the callers ask for a new one and try again.
 */
public class GBChatApiManager {

	private static final String TAG = GBChatApiManager.class.getSimpleName();
	private static GBChatApiManager sInstance;

	/**
	 * One thread, so requests run one at a time, in the order they were submitted.
	 */
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Every answer is handed over on the UI thread, where mToken, mBlockedUsers and mMessages are
	 * written.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private String mToken;
	/**
	 * The user the token was issued for; the token is only used while that user is signed in.
	 */
	private String mTokenUserId;
	private final List<String> mBlockedUsers = new ArrayList<>();
	/** Messages loaded so far with each user, oldest first. */
	private final Map<String, List<GBChatMessage>> mMessages = new HashMap<>();

	public interface GBChatApiSimpleListener {
		void onRequestSuccess();

		void onRequestFailed();
	}

	public interface GBChatOne2OneApiListener {
		void onRequestSuccess(List<GBChatMessage> messages, String next, String first, boolean paginate);

		void onRequestFailed(List<GBChatMessage> messages, boolean paginate);
	}

	public interface GBChatSearchApiListener {
		void onSearchRequestSuccess(Map<String, GBUserChat> users);

		void onSearchRequestFailed();
	}

	public interface GBChatOne2OneResendMessageClickListener {
		void onErrorMessageClicked(GBChatMessage message);
	}

	/** A page of conversations was added to the given list; next is null on the last page. */
	public interface GBChatConversationsApiListener {
		void onConversationsSuccess(List<GBChatConversation> conversations, String next);

		void onConversationsFailed();
	}

	private interface Answer {
		/** The answer, null when the request failed. */
		void onAnswer(JsonNode answer);
	}

	public static synchronized GBChatApiManager instance() {
		if (sInstance == null)
			sInstance = new GBChatApiManager();
		return sInstance;
	}

	/** The chat token of the signed-in user; null when there is none yet or it was rejected. */
	public String getChatToken() {
		// isValid() is checked first, so getUserId() is only compared for a signed-in user.
		return GBAppUser.instance().isValid() && GBAppUser.instance().getUserId().equals(mTokenUserId) ? mToken : null;
	}

	/** Ids of the users the signed-in user blocked. */
	public List<String> getBlockedUsers() {
		return mBlockedUsers;
	}

	/** Asks a chat token for the signed-in user; the server refuses it to a user not signed in. */
	public void generateAuthTokenAsync(final GBChatApiSimpleListener listener) {
		// Captured now, so the token is tied to the user who asked, even if the user changes
		// before the answer.
		final String userId = GBAppUser.instance().getUserId();
		Map<String, String> params = new HashMap<>();
		if (GBAppUser.instance().isValid())
			params.put("session", GBAppUser.instance().getToken());
		call(GBChatApiRequestUtils.getUrl("token"), params, answer -> {
			if (answer != null) {
				// A different user than the token's last owner: the cached messages are dropped so
				// they are not shown to them.
				if (!userId.equals(mTokenUserId))
					mMessages.clear();
				// A missing "token" field yields an empty string, not null.
				mToken = answer.path("token").asText();
				mTokenUserId = userId;
				setBlocked(answer);
			}
			simple(listener, answer);
		});
	}

	/** Adds a page of the user's conversations (newest first) to the list. */
	public void getConversationsAsync(String pageUrl, final List<GBChatConversation> conversations, final GBChatConversationsApiListener listener) {
		// A new mutable map each time, since call() adds the token to it.
		call(pageUrl, new HashMap<String, String>(), answer -> {
			if (answer == null) {
				listener.onConversationsFailed();
				return;
			}
			// Appended to the caller's list, which grows page after page.
			for (JsonNode conversation : answer.path("conversations"))
				conversations.add(new GBChatConversation(conversation));
			listener.onConversationsSuccess(conversations, Settings.getString(answer, "next", null));
		});
	}

	/** The messages loaded so far with the user, oldest first: the list their pages are merged into. */
	public List<GBChatMessage> processMessagesInitialization(String userId) {
		// The list returned is the cached one. Pages merged into it stay until the token changes
		// to another user.
		List<GBChatMessage> messages = mMessages.get(userId);
		if (messages == null) {
			messages = new ArrayList<>();
			mMessages.put(userId, messages);
		}
		return messages;
	}

	/**
	 * Merges a page of messages with the user into current, oldest first, and tells the listener to
	 * show it (paginate true, whatever page it was).
	 */
	public void getOneToOneMessageAsync(String pageUrl, String otherUserId, final GBChatOne2OneApiListener listener, boolean paginate, final List<GBChatMessage> current) {
		call(pageUrl, new HashMap<String, String>(), answer -> {
			if (answer == null) {
				listener.onRequestFailed(current, true);
				return;
			}
			// Messages already held are skipped by id, so overlapping pages add no duplicates.
			List<String> ids = new ArrayList<>();
			for (GBChatMessage message : current)
				ids.add(message.getId());
			for (JsonNode message : answer.path("messages"))
				if (!ids.contains(message.path("id").asText()))
					current.add(new GBChatMessage(message));
			Collections.sort(current);
			// The list ends up in the reverse of GBChatMessage's natural order.
			Collections.reverse(current);
			listener.onRequestSuccess(current, Settings.getString(answer, "next", null), Settings.getString(answer, "first", null), true);
		});
	}

	/** Sends the message (already in current) to the user; it is in error if that fails. */
	public void sendMessageAsync(String otherUserId, final GBChatMessage message, final List<GBChatMessage> current, final GBChatOne2OneApiListener listener) {
		// Cleared before sending, so a resent message no longer shows as failed while it goes out.
		message.setMessageInError(false);
		Map<String, String> params = new HashMap<>();
		params.put("user", otherUserId);
		params.put("text", message.getMessage());
		call(GBChatApiRequestUtils.getUrl("send"), params, answer -> {
			if (answer != null) {
				// The message already in current is updated in place from the server's copy; no
				// new entry is added.
				message.set(answer.path("message"));
				listener.onRequestSuccess(current, null, null, true);
			} else {
				message.setMessageInError(true);
				listener.onRequestFailed(current, true);
			}
		});
	}

	/** Users whose name or login holds the text, by id. */
	public void searchChatUsersListAsync(String text, final GBChatSearchApiListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("search", text);
		call(GBChatApiRequestUtils.getUrl("search"), params, answer -> {
			if (answer == null) {
				listener.onSearchRequestFailed();
				return;
			}
			Map<String, GBUserChat> users = new LinkedHashMap<>();
			for (JsonNode user : answer.path("users"))
				users.put(user.path("id").asText(), new GBUserChat(user));
			listener.onSearchRequestSuccess(users);
		});
	}

	public void deleteConversationAsync(GBChatConversation conversation, GBChatApiSimpleListener listener) {
		listAction("delete", conversation.getOtherUser().getUserId(), null, listener);
	}

	public void blockUserAsync(String userId, boolean block, GBChatApiSimpleListener listener) {
		// The server takes "1" to block and "0" to unblock.
		listAction("block", userId, block ? "1" : "0", listener);
	}

	public void markAsReadAsync(GBChatConversation conversation, GBChatApiSimpleListener listener) {
		listAction("read", conversation.getOtherUser().getUserId(), null, listener);
	}

	private void listAction(String action, String userId, String block, final GBChatApiSimpleListener listener) {
		Map<String, String> params = new HashMap<>();
		params.put("user", userId);
		if (block != null)
			params.put("block", block);
		call(GBChatApiRequestUtils.getUrl(action), params, answer -> {
			// Any list action may return the new blocked list. A failed answer leaves the list as
			// it was.
			setBlocked(answer);
			simple(listener, answer);
		});
	}

	private void setBlocked(JsonNode answer) {
		// Replaced as a whole, and only when the answer has a "blocked" field.
		if (answer != null && answer.has("blocked")) {
			mBlockedUsers.clear();
			for (JsonNode id : answer.get("blocked"))
				mBlockedUsers.add(id.asText());
		}
	}

	private static void simple(GBChatApiSimpleListener listener, JsonNode answer) {
		// A null listener is allowed; the answer is then only used for the blocked list.
		if (listener == null)
			return;
		if (answer != null)
			listener.onRequestSuccess();
		else
			listener.onRequestFailed();
	}

	/** POSTs the params with the chat token; a 401 clears the token that was sent. */
	private void call(final String url, final Map<String, String> params, final Answer answer) {
		// Read on the calling thread when the request is made. It is also written into params, so
		// params must be mutable.
		final String token = getChatToken();
		if (token != null)
			params.put("token", token);
		mExecutor.execute(() -> {
			JsonNode json = null;
			int code = 0;
			try {
				HttpResult result = GBNetworkManager.instance().post(url, params);
				code = result.getStatusCode();
				// Only a 2XX body is parsed; any other status leaves json null.
				if (result.is2XX())
					json = new ObjectMapper().readTree(result.getDownloadStream());
			} catch (Exception e) {
				// Any failure, network or parsing, ends as a null answer.
				GBLog.e(TAG, "Chat API request failed: " + url, e);
			}
			// An answer counts only with "stat" equal to "ok"; anything else reaches the callers
			// as null.
			final JsonNode ok = json != null && "ok".equals(json.path("stat").asText()) ? json : null;
			final boolean rejected = code == HttpURLConnection.HTTP_UNAUTHORIZED;
			mMainHandler.post(() -> {
				// Cleared only if it is still the token sent, so a newer token obtained meanwhile
				// is kept.
				if (rejected && token != null && token.equals(mToken))
					mToken = null;
				// Called on the UI thread every time, with null on failure.
				answer.onAnswer(ok);
			});
		});
	}
}
