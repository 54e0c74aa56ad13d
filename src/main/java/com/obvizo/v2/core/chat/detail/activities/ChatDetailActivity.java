/*
 * Shows and sends the messages of one conversation through GBChatApiManager, and one message list
 * is shared by the manager, the adapter and this activity. The first page is requested on create,
 * and reaching the list's top asks for the next, older page by the url the last reply gave. Every
 * load first needs a chat token: without one, a token is requested (up to three times until one
 * arrives), and its arrival restarts from the first page. Replies update the adapter and set the
 * scroll position, and a first message passed in the intent is sent after the first reply whose
 * first value is not null.
 */
package com.obvizo.v2.core.chat.detail.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.data.GBChatApiRequestUtils;
import com.obvizo.v2.core.chat.detail.adapters.ChatDetailAdapter;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBChatMessage;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.util.List;

/**
 * A one-to-one conversation: the messages, oldest first (older pages load when the list is
 * scrolled to its top), and the bar to write. A message that could not be sent shows in error and
 * is sent again by a tap. Opened with a first message (from the new-message screen), it sends it
 * once the conversation has loaded.
 */
public class ChatDetailActivity extends GBNavbarActivity implements GBChatApiManager.GBChatApiSimpleListener,
		GBChatApiManager.GBChatOne2OneApiListener, GBChatApiManager.GBChatOne2OneResendMessageClickListener {

	private GBUserChat mUser;
	/**
	 * The same list object is handed to the adapter, to every page load and to every send, so a
	 * message added here shows after notifyDataSetChanged.
	 */
	private List<GBChatMessage> mMessages;
	private ChatDetailAdapter mAdapter;
	private ListView mList;
	private EditText mText;
	private String mFirstMessage;
	/**
	 * Url of the next, older page, taken from the last reply with a non-null first value; null
	 * stops loading from the top.
	 */
	private String mNext;
	/**
	 * True from a request until its reply with a non-null first value or until its failure. It
	 * keeps the scroll listener, which fires on every scroll, from starting a second request.
	 */
	private boolean mLoading;
	/**
	 * Whether the request in flight is an older page, so that its reply keeps the scroll position
	 * instead of jumping to the last message.
	 */
	private boolean mOlderPage;
	/** Token requests since the last success, at most 3. */
	private int mTries;

	/**
	 * firstMessage may be null, as when a conversation is opened from the list; the recipient
	 * travels as a parcelable extra.
	 */
	public static void startActivity(Activity activity, String sectionId, String firstMessage, GBUserChat recipient) {
		Intent intent = new Intent(activity, ChatDetailActivity.class);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("message", firstMessage);
		intent.putExtra("user", recipient);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.startActivityOnlyIfLoggedIn(this, mSectionId);
		// When that call has finished this activity, nothing else is built.
		if (isFinishing())
			return;
		mUser = getIntent().getParcelableExtra("user");
		mFirstMessage = getIntent().getStringExtra("message");

		View root = getLayoutInflater().inflate(R.layout.chat_new_message_activity, mContent, true);
		root.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);
		mNavBar.addLeftButton(CommonNavbarButton.createBackButton(this, mSectionId), new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mNavBar.setTitle(mUser.getName() != null ? mUser.getName() : "", true);
		// The layout is the new-message screen's, so its recipient field and user list are hidden
		// here.
		findViewById(com.obvizo.v2.R.id.lay_send_message_to).setVisibility(View.GONE);
		findViewById(com.obvizo.v2.R.id.chat_list_new_users).setVisibility(View.GONE);
		findViewById(com.obvizo.v2.R.id.post_message_layout).setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailPostBarBackgroundcolor(mSectionId), Settings.getGbsettingsSectionDetailPostBarBackgroundopacity(mSectionId)));

		mText = (EditText) findViewById(com.obvizo.v2.R.id.message_edittext);
		mText.setHint(Languages.getYourMessage());
		mText.setTextColor(Settings.getGbsettingsSectionsDetailPostbarTextfontColor(mSectionId));
		mText.setBackground(UiUtils.createRectangleBackground(Settings.getGbsettingsSectionsDetailPostBarFieldBackgroundcolor(mSectionId), UiUtils.convertDpToPixel(3.0f, this)));
		TextView send = (TextView) findViewById(com.obvizo.v2.R.id.send_message_button);
		send.setText(Languages.getEnvoyer());
		send.setTextColor(Settings.getGbsettingsSectionsDetailPostbarButtonFontColor(mSectionId));
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});

		mMessages = GBChatApiManager.instance().processMessagesInitialization(mUser.getUserId());
		mAdapter = new ChatDetailAdapter(mSectionId, mMessages, mUser.getUrlPhoto(), this);
		mList = (ListView) findViewById(com.obvizo.v2.R.id.chat_list_messages);
		mList.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId), Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));
		mList.setAdapter(mAdapter);
		// Scrolls to the last, newest message.
		mList.setSelection(mAdapter.getCount() - 1);
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// The top is reached when the first visible row is 0 and the list has rows; with
				// no next url, or with a load running, nothing happens.
				if (first == 0 && total > 0 && mNext != null && !mLoading)
					load(mNext, true);
			}
		});
		load(GBChatApiRequestUtils.getOneToOneFirstPageUrl(mUser.getUserId()), false);
	}

	private void load(String url, boolean olderPage) {
		// Without a token nothing is requested here; the token's arrival in onRequestSuccess()
		// loads the first page, not this url.
		if (GBChatApiManager.instance().getChatToken() == null) {
			getNewToken();
			return;
		}
		mLoading = true;
		mOlderPage = olderPage;
		GBChatApiManager.instance().getOneToOneMessageAsync(url, mUser.getUserId(), this, olderPage, mMessages);
	}

	private void getNewToken() {
		// At most three requests: mTries goes 0, 1, 2 and then stops at 3 until a token arrives
		// and onRequestSuccess() resets it.
		if (GBApiUserManager.instance().isLoggedIn() && mTries < 3) {
			mTries++;
			GBChatApiManager.instance().generateAuthTokenAsync(this);
		}
	}

	/** Adds the typed message and sends it. */
	private void send() {
		String text = mText.getText().toString();
		// Input that Utils.isStringValid rejects is ignored and stays in the field.
		if (!Utils.isStringValid(text))
			return;
		mText.setText("");
		GBChatMessage message = new GBChatMessage(text);
		// The message is added locally before the request so it shows at once; the same object is
		// sent, and it is sent again by a tap if it shows in error.
		mMessages.add(message);
		mAdapter.notifyDataSetChanged();
		mList.setSelection(mAdapter.getCount() - 1);
		GBChatApiManager.instance().sendMessageAsync(mUser.getUserId(), message, mMessages, this);
	}

	/** The chat token came. */
	@Override
	public void onRequestSuccess() {
		mTries = 0;
		load(GBChatApiRequestUtils.getOneToOneFirstPageUrl(mUser.getUserId()), false);
	}

	@Override
	public void onRequestFailed() {
	}

	@Override
	public void onRequestSuccess(List<GBChatMessage> messages, String next, String first, boolean paginate) {
		// Only a reply with a non-null first value ends the loading state and moves mNext; other
		// replies only update the rows.
		if (first != null) {
			mLoading = false;
			mNext = next;
		}
		mAdapter.updateListItems(messages, paginate);
		// An older page keeps the rows where they are; any other reply scrolls to the newest
		// message.
		if (first == null || !mOlderPage)
			mList.setSelection(mAdapter.getCount() - 1);
		if (first != null && mFirstMessage != null) {
			// send() reads the text field, so the message is put there first; clearing
			// mFirstMessage before send() keeps a later reply from sending it again.
			mText.setText(mFirstMessage);
			mFirstMessage = null;
			send();
		}
	}

	@Override
	public void onRequestFailed(List<GBChatMessage> messages, boolean paginate) {
		mLoading = false;
		// Rows are updated even on failure, from the list passed back.
		mAdapter.updateListItems(messages, paginate);
		if (GBChatApiManager.instance().getChatToken() == null)
			getNewToken();
	}

	@Override
	public void onErrorMessageClicked(GBChatMessage message) {
		// The same message object is sent again, and notifyDataSetChanged redraws its row.
		GBChatApiManager.instance().sendMessageAsync(mUser.getUserId(), message, mMessages, this);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean isNavbarCollapsed() {
		return true;
	}

	@Override
	public void finish() {
		// Every finish, including the back button's, plays the backward slide.
		super.finish();
		overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
	}
}
