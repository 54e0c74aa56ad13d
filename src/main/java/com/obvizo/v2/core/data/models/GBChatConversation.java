package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A row of the conversation list: the other user, the last message, whether the user read it and
 * whether the other user is blocked.
 */
public class GBChatConversation {

	private final GBUserChat mOtherUser;
	private final GBChatMessage mLastMessage;
	private final boolean mLastMessageRead;
	private final boolean mBlacklisted;

	/** From the chat API's conversation {user, last_message, read, blacklisted}. */
	public GBChatConversation(JsonNode conversation) {
		// path() never returns null, so missing fields yield empty nodes instead of exceptions.
		mOtherUser = new GBUserChat(conversation.path("user"));
		mLastMessage = new GBChatMessage(conversation.path("last_message"));
		// A missing read or blacklisted flag counts as false.
		mLastMessageRead = conversation.path("read").asBoolean();
		mBlacklisted = conversation.path("blacklisted").asBoolean();
	}

	public GBUserChat getOtherUser() {
		return mOtherUser;
	}

	public GBChatMessage getLastMessage() {
		return mLastMessage;
	}

	public boolean isLastMessageRead() {
		return mLastMessageRead;
	}

	public boolean isBlacklisted() {
		return mBlacklisted;
	}
}
