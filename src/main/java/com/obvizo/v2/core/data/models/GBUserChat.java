package com.obvizo.v2.core.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A user one can chat with: id, name and photo URL. Parcelable, as the new-message screen gets its
 * list of users in its intent.
 */
public class GBUserChat implements Parcelable {

	private final String mUserId;
	private final String mName;
	private final String mUrlPhoto;

	public GBUserChat(String userId, String name, String urlPhoto) {
		mUserId = userId;
		mName = name;
		mUrlPhoto = urlPhoto;
	}

	/** From the chat API's user record {id, name, urlPhoto}. */
	public GBUserChat(JsonNode user) {
		// Every field is null when its key is absent.
		this(Settings.getString(user, "id", null), Settings.getString(user, "name", null), Settings.getString(user, "urlPhoto", null));
	}

	public String getUserId() {
		return mUserId;
	}

	public String getName() {
		return mName;
	}

	public String getUrlPhoto() {
		return mUrlPhoto;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order (id, name, photo) must match the read order in createFromParcel.
		dest.writeString(mUserId);
		dest.writeString(mName);
		dest.writeString(mUrlPhoto);
	}

	public static final Creator<GBUserChat> CREATOR = new Creator<GBUserChat>() {
		@Override
		public GBUserChat createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the reads land in id, name, photo order.
			return new GBUserChat(source.readString(), source.readString(), source.readString());
		}

		@Override
		public GBUserChat[] newArray(int size) {
			return new GBUserChat[size];
		}
	};
}
