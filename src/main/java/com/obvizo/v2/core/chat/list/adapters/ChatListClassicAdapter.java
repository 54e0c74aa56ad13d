/*
 * Binds conversations to reusable ChatListClassicCell rows and keeps, for each conversation
 * object, the swipe state that a cell shows. getView styles a cell once when it is created, then
 * looks up or creates the conversation's state and refreshes the cell with it. The cell reports
 * opened or closed swipes back through onCellSwipeChange, which writes that state. Clicks and
 * swipe actions go straight from the cell to the listener.
 */
package com.obvizo.v2.core.chat.list.adapters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvizo.v2.core.chat.list.views.ChatListClassicCell;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the conversation list, styled from the chat section's settings. The swipe state of each
 * conversation is kept here, as the cells are reused.
 */
public class ChatListClassicAdapter extends BaseAdapter implements ChatListClassicCell.OnMessageCellSwipe {

	/**
	 * Positions are adapter positions, which the listener reads back through getConversation.
	 */
	public interface OnMessageClickedListener {
		void onMessageClicked(int pos);

		void onDeleteClicked(int pos, ChatListClassicCell cell);

		void onBlockUserClicked(int pos);

		void onMarkAsRead(int pos);

		void onSwipeStateChange(boolean dragging);
	}

	private final String mSectionId;
	private final OnMessageClickedListener mListener;
	private final Bitmap mPlaceholder;
	private List<GBChatConversation> mConversations;
	/**
	 * Keyed by object identity, not equals, so a state belongs to one conversation object; states
	 * are never removed one by one, only dropped with the whole map.
	 */
	private Map<GBChatConversation, ChatListClassicCell.MessageListCellState> mStates = new IdentityHashMap<>();

	public ChatListClassicAdapter(String sectionId, List<GBChatConversation> conversations, OnMessageClickedListener listener) {
		mSectionId = sectionId;
		mConversations = conversations;
		mListener = listener;
		mPlaceholder = DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder);
	}

	public void setConversations(List<GBChatConversation> conversations) {
		// A different list object clears all swipe states; the same list handed back, for example
		// after a page was added into it, keeps them.
		if (conversations != mConversations)
			mStates = new IdentityHashMap<>();
		mConversations = conversations;
		notifyDataSetChanged();
	}

	public GBChatConversation getConversation(int position) {
		return mConversations.get(position);
	}

	@Override
	public int getCount() {
		return mConversations.size();
	}

	@Override
	public Object getItem(int position) {
		return mConversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is taken to be a cell made here; only new cells get the styling and the
		// swipe callback, and a recycled cell keeps both.
		ChatListClassicCell cell = (ChatListClassicCell) convertView;
		if (cell == null) {
			cell = new ChatListClassicCell(parent.getContext());
			DataManager data = DataManager.instance();
			cell.initUI(mListener,
					data.getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)), Settings.getGbsettingsSectionsTitlefontSize(mSectionId), Settings.getGbsettingsSectionsTitlefontColor(mSectionId),
					data.getTypeface(Settings.getGbsettingsSectionsTextfontFonttype(mSectionId)), Settings.getGbsettingsSectionsTextfontSize(mSectionId), Settings.getGbsettingsSectionsTextfontColor(mSectionId),
					data.getTypeface(Settings.getGbsettingsSectionsInfosfontUrl(mSectionId)), Settings.getGbsettingsSectionsInfosfontSize(mSectionId), Settings.getGbsettingsSectionsInfosfontColor(mSectionId),
					Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), 0, Settings.getGbsettingsSectionsSeparatorcolor(mSectionId),
					Settings.getGbsettingsSectionsSeparatortype(mSectionId), 1, null, Settings.getGbsettingsSectionsTemplate(mSectionId),
					Color.parseColor("#C0392B"), Color.parseColor("#7F8C8D"), Color.parseColor("#2980B9"), Color.WHITE);
			cell.setOnMessageCellSwipe(this);
		}
		GBChatConversation conversation = mConversations.get(position);
		ChatListClassicCell.MessageListCellState state = mStates.get(conversation);
		// A state is created on first display, so a conversation that was never shown has no
		// state.
		if (state == null) {
			state = new ChatListClassicCell.MessageListCellState(conversation);
			mStates.put(conversation, state);
		}
		cell.refresh(position, conversation, mPlaceholder, state);
		return cell;
	}

	@Override
	public void onCellSwipeChange(boolean isSwipeOpen, boolean isOnAnim, GBChatConversation conversation) {
		ChatListClassicCell.MessageListCellState state = mStates.get(conversation);
		// Reports for a conversation with no stored state are ignored.
		if (state != null)
			state.setIsCellOpened(isSwipeOpen);
	}

	@Override
	public boolean isTouchEventAllowed(MotionEvent ev, GBChatConversation conversation) {
		// Every touch is allowed, for any conversation.
		return true;
	}
}
