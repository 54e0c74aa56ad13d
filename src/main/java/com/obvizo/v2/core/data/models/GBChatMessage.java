package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A one-to-one chat message. Its natural order is newest first. A message written here has no id
 * until the server has stored it, and is in error while sending it failed.
 */
public class GBChatMessage implements Comparable<GBChatMessage> {

	/**
	 * Null until the server has stored the message.
	 */
	private String mId;
	private String mMessage;
	private Date mDate;
	private boolean mIncoming;
	private boolean mInError;

	/** A message the user writes, dated now. */
	public GBChatMessage(String message) {
		mMessage = message;
		mDate = new Date();
	}

	/** From the chat API's message {id, text, date (ms), incoming}. */
	public GBChatMessage(JsonNode message) {
		set(message);
	}

	/** Takes the server's copy of the message. */
	public void set(JsonNode message) {
		// A missing id gives null and missing text gives "".
		mId = Settings.getString(message, "id", null);
		mMessage = Settings.getString(message, "text", "");
		// The date is already in milliseconds. A missing date gives 0, the epoch.
		mDate = new Date(message.path("date").asLong());
		mIncoming = message.path("incoming").asBoolean();
	}

	public String getId() {
		return mId;
	}

	public String getMessage() {
		return mMessage;
	}

	public Date getDate() {
		return mDate;
	}

	/** The time of the message. */
	public String getDateMsg() {
		// A new formatter on every call, from the localisation settings' format.
		return new SimpleDateFormat(Settings.getGbsettingsDatelocalisationFormathour()).format(mDate);
	}

	/** The day of the message, shown above the first message of each day. */
	public String getTimeSeparator() {
		return new SimpleDateFormat(Settings.getGbsettingsDatelocalisationFormattxt4()).format(mDate);
	}

	public boolean isIncomingMessage() {
		return mIncoming;
	}

	public boolean isMessageInError() {
		return mInError;
	}

	public void setMessageInError(boolean inError) {
		mInError = inError;
	}

	@Override
	public int compareTo(GBChatMessage other) {
		// Reversed arguments sort newer before older: a message at 2000 ms sorts before one at
		// 1000 ms.
		return other.mDate.compareTo(mDate);
	}
}
