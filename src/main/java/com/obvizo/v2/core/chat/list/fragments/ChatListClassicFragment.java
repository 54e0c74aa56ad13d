/*
 * Lists the chat conversations through GBChatApiManager, loading the first page on each resume and
 * adding further pages as the list's end comes into view. Each load needs a chat token; without
 * one, a token is requested (up to three times until one arrives), and its arrival reloads. A
 * finished load replaces the list the adapter shows. Swipe actions go to the server through a
 * separate listener whose success reloads, so the rows reflect the server. A user who is not
 * signed in sees only the login link, and no request is made.
 */
package com.obvizo.v2.core.chat.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.data.GBChatApiRequestUtils;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.chat.list.adapters.ChatListClassicAdapter;
import com.obvizo.v2.core.chat.list.views.ChatListClassicCell;
import com.obvizo.v2.core.chat.search.activities.ChatNewMessageActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat section: the signed-in user's conversations, newest first, loaded page by page as the
 * list scrolls. A tap opens the conversation, a swipe shows delete, block or unblock and mark as
 * read, each applied on the server and then shown by reloading the list, and the navbar button
 * writes a new message. A user not signed in is offered the login.
 */
public class ChatListClassicFragment extends SimpleNavbarFragment implements ChatListClassicAdapter.OnMessageClickedListener,
		GBChatApiManager.GBChatApiSimpleListener, GBChatApiManager.GBChatConversationsApiListener {

	/**
	 * Starts empty so the adapter has a list before the first reply; each reply's list replaces
	 * it.
	 */
	private List<GBChatConversation> mConversations = new ArrayList<>();
	private ChatListClassicAdapter mAdapter;
	private ListView mList;
	private TextView mLogin;
	private String mNext;
	/**
	 * Set while a page request runs, so the scroll listener, called on every scroll, starts no
	 * second one.
	 */
	private boolean mLoading;
	/** Token requests since the last success, at most 3. */
	private int mTries;

	/**
	 * Kept apart from this fragment's own GBChatApiSimpleListener, which handles the token's
	 * arrival, so an action's success reloads without resetting mTries; a failure asks for a token
	 * only when none is held.
	 */
	private final GBChatApiManager.GBChatApiSimpleListener mActionListener = new GBChatApiManager.GBChatApiSimpleListener() {
		@Override
		public void onRequestSuccess() {
			reload();
		}

		@Override
		public void onRequestFailed() {
			if (GBChatApiManager.instance().getChatToken() == null)
				getNewToken();
		}
	};

	/**
	 * Android recreates fragments through a public no-argument constructor.
	 */
	public ChatListClassicFragment() {
	}

	public ChatListClassicFragment(String sectionId) {
		super(sectionId, -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		View content = inflater.inflate(R.layout.chat_list_fragment, getContentView(), false);
		content.setPadding(0, mUnderNavbarHeight, 0, 0);
		getContentView().addView(content);
		getContentView().setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));

		mList = (ListView) content.findViewById(com.obvizo.v2.R.id.chat_list);
		mAdapter = new ChatListClassicAdapter(mSectionId, mConversations, this);
		mList.setAdapter(mAdapter);
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// The end is reached when the last visible row is the last row, for example first
				// 10 + visible 5 >= total 15; the next page is loaded into the current list.
				if (!mLoading && mNext != null && first + visible >= total)
					load(mNext, mConversations);
			}
		});

		mLogin = (TextView) content.findViewById(com.obvizo.v2.R.id.chat_login);
		mLogin.setText(Languages.getLogin());
		mLogin.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
		mLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GBLoginActivity.startActivity(getActivity(), 0);
			}
		});

		// The navbar can be absent, and then there is no new-message button.
		if (mNavbar != null) {
			mNavbar.addRightButton(CommonNavbarButton.createTextButton(getActivity(), mSectionId, Languages.getNewMessage(), 14), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The other users of the loaded conversations are offered as recipients.
					ArrayList<GBUserChat> users = new ArrayList<>();
					for (GBChatConversation conversation : mConversations)
						users.add(conversation.getOtherUser());
					ChatNewMessageActivity.startActivity(getActivity(), mSectionId, users);
				}
			});
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list after returning from a conversation or from
		// the login screen.
		reload();
	}

	/** Loads the first page again, shown once it has come. */
	private void reload() {
		boolean loggedIn = GBApiUserManager.instance().isLoggedIn();
		mLogin.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
		mList.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
		// A fresh list is filled, so the rows shown stay until the reply replaces them, and the
		// swipe states then reset.
		if (loggedIn)
			load(GBChatApiRequestUtils.getConversationsFirstPageUrl(), new ArrayList<GBChatConversation>());
	}

	private void load(String url, List<GBChatConversation> into) {
		// Without a token only a token is requested; its arrival calls reload(), so a next-page
		// url asked for here gives way to the first page.
		if (GBChatApiManager.instance().getChatToken() == null) {
			getNewToken();
			return;
		}
		mLoading = true;
		GBChatApiManager.instance().getConversationsAsync(url, into, this);
	}

	private void getNewToken() {
		// At most three requests until a token arrives: mTries counts 1, 2, 3 and then blocks.
		if (GBApiUserManager.instance().isLoggedIn() && mTries < 3) {
			mTries++;
			GBChatApiManager.instance().generateAuthTokenAsync(this);
		}
	}

	@Override
	public void onConversationsSuccess(List<GBChatConversation> conversations, String next) {
		mLoading = false;
		mNext = next;
		// The same object goes to the adapter, which keeps swipe states when a next page was added
		// into the current list.
		mConversations = conversations;
		mAdapter.setConversations(conversations);
	}

	@Override
	public void onConversationsFailed() {
		mLoading = false;
		if (GBChatApiManager.instance().getChatToken() == null)
			getNewToken();
	}

	/** The chat token came. */
	@Override
	public void onRequestSuccess() {
		mTries = 0;
		reload();
	}

	@Override
	public void onRequestFailed() {
	}

	@Override
	public void onMessageClicked(int pos) {
		ChatDetailActivity.startActivity(getActivity(), mSectionId, null, mAdapter.getConversation(pos).getOtherUser());
	}

	@Override
	public void onDeleteClicked(int pos, ChatListClassicCell cell) {
		GBChatApiManager.instance().deleteConversationAsync(mAdapter.getConversation(pos), mActionListener);
	}

	@Override
	public void onBlockUserClicked(int pos) {
		GBChatConversation conversation = mAdapter.getConversation(pos);
		// Passes the opposite of the current blacklist flag, so the same action blocks a user who
		// is not blocked and unblocks one who is.
		GBChatApiManager.instance().blockUserAsync(conversation.getOtherUser().getUserId(), !conversation.isBlacklisted(), mActionListener);
	}

	@Override
	public void onMarkAsRead(int pos) {
		GBChatApiManager.instance().markAsReadAsync(mAdapter.getConversation(pos), mActionListener);
	}

	/** The cell itself keeps the list from scrolling while it is dragged. */
	@Override
	public void onSwipeStateChange(boolean dragging) {
	}
}
