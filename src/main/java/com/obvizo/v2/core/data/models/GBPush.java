package com.obvizo.v2.core.data.models;

import android.content.Context;
import android.text.format.DateFormat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Date;

/**
 * A push notification sent by the app, as listed in the user's push history.
 */
public class GBPush {

	private final String mMessage;
	private final Date mDate;

	public GBPush(JsonNode push) {
		mMessage = push.path("message").asText();
		// The API sends seconds; Date expects milliseconds, e.g. 1500 s becomes 1500000 ms.
		mDate = new Date(push.path("date").asLong() * 1000L);
	}

	public String getMessage() {
		return mMessage;
	}

	/** The date and time of the push in the device's formats. */
	public String getFormattedDate(Context context) {
		// Both parts use the device's own date and time formats.
		return DateFormat.getDateFormat(context).format(mDate) + " " + DateFormat.getTimeFormat(context).format(mDate);
	}
}
