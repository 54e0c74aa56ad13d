package com.obvizo.v2.core.chat.data;

import android.net.Uri;

import com.obvizo.v2.core.data.links.GBLinksManager;

/**
 * URLs of the chat API, under /apiv3/chat/ of the app's base URL. The first pages are built here;
 * the next ones come with each page.
 */
public class GBChatApiRequestUtils {

	public static String getUrl(String action) {
		return GBLinksManager.getAppBaseURL() + "/apiv3/chat/" + action;
	}

	public static String getConversationsFirstPageUrl() {
		return getUrl("conversations?page=1");
	}

	public static String getOneToOneFirstPageUrl(String otherUserId) {
		// The user id is encoded so that characters such as & or = in it cannot add or break query
		// parameters.
		return getUrl("messages?user=" + Uri.encode(otherUserId) + "&page=1");
	}
}
