/*
 * Resolves each user-facing text by looking up a fixed lower-case key in the settings' "languages"
 * object and falling back to an English default. Nearly every getter delegates to text();
 * getTabText reads the nested "tabs" object instead, and two getters fill a placeholder from their
 * argument. Nothing is cached here, so each call reads whatever Settings.root() holds at that
 * moment.
 */
package com.obvizo.v2.core.data.languages;

import com.obvizo.v2.data.Settings;

/**
 * The app's texts, from the settings' "languages" object (key: the getter's name in lower case),
 * with plain English defaults.
 */
public class Languages {

	/**
	 * Shared lookup for all the simple getters below; defaultText is handed to Settings.getString
	 * as its fallback value.
	 */
	private static String text(String key, String defaultText) {
		// Jackson's path() never returns null, so a settings tree without a "languages" object
		// still reaches Settings.getString with a missing node instead of failing here.
		return Settings.getString(Settings.root().path("languages"), key, defaultText);
	}

	/** The title of a tab (e.g. "all") from "languages": {"tabs": {...}}. */
	public static String getTabText(String key) {
		// Tabs are nested one level deeper than other texts, under "languages" then "tabs", and
		// use null as the fallback so the capitalised key can be built below.
		String text = Settings.getString(Settings.root().path("languages").path("tabs"), key, null);
		// Without a configured title, the key itself is shown with its first letter upper-cased,
		// e.g. "all" becomes "All". The key must therefore be non-null and at least one character
		// long, or substring and the call on it throw.
		return text != null ? text : key.substring(0, 1).toUpperCase() + key.substring(1);
	}

	/**
	 * Fills the account type into a sentence about the linked account.
	 */
	public static String getProfileAccountWithType(String type) {
		// replace substitutes every "[TYPE]" in the configured or default text; String.valueOf
		// turns a null type into the word "null", e.g. "Your null account is linked to this
		// profile."
		return text("profileaccountwithtype", "Your [TYPE] account is linked to this profile.").replace("[TYPE]", String.valueOf(type));
	}

	/**
	 * Fills the user's search term into the empty-result message.
	 */
	public static String getSearchNoResults(String search) {
		// With search "shoes" and no configured text, this yields: No results for "shoes". A
		// configured text without "[SEARCH]" is returned unchanged.
		return text("searchnoresults", "No results for \"[SEARCH]\"").replace("[SEARCH]", String.valueOf(search));
	}

	/**
	 * Each one-line getter below pairs a settings key with a default; the key must match the
	 * settings entry exactly, all lower case with no separators, or the default is shown.
	 */
	public static String getAccountWillBeDeleted() { return text("accountwillbedeleted", "Account will be deleted"); }
	public static String getAddDescription() { return text("adddescription", "Add description"); }
	public static String getAllowUsersToContactMe() { return text("allowuserstocontactme", "Allow users to contact me"); }
	public static String getApplicationNotInstalledPopup() { return text("applicationnotinstalledpopup", "The application needed to open this link is not installed."); }
	public static String getAt() { return text("at", "To:"); }
	public static String getBlockUser() { return text("blockuser", "Block user"); }
	public static String getCancel() { return text("cancel", "Cancel"); }
	public static String getCodeAddedToClipboard() { return text("codeaddedtoclipboard", "Code added to clipboard"); }
	public static String getCommentEnterText() { return text("commententertext", "Comment enter text"); }
	public static String getCommentNotPosted() { return text("commentnotposted", "Comment not posted"); }
	public static String getCommentPostTitle() { return text("commentposttitle", "Post a comment"); }
	public static String getCommentPosted() { return text("commentposted", "Comment posted"); }
	public static String getCommentUsername() { return text("commentusername", "Comment username"); }
	public static String getConfirm() { return text("confirm", "Confirm"); }
	public static String getContentSent() { return text("contentsent", "Thank you, your content has been sent"); }
	public static String getContactRules() { return text("contactrules", "Contact rules"); }
	public static String getCouponSaved() { return text("couponsaved", "Coupon saved"); }
	/**
	 * Both "[START]" and "[END]" are returned as they are; this getter does no replacement, unlike
	 * getSearchNoResults.
	 */
	public static String getCouponValidFromTo() { return text("couponvalidfromto", "Valid from [START] to [END]"); }
	/**
	 * "[END]" is likewise left in the returned text for the caller to fill.
	 */
	public static String getCouponValidUntil() { return text("couponvaliduntil", "Valid until [END]"); }
	public static String getDeleteAccount() { return text("deleteaccount", "Delete account"); }
	public static String getDeleteMessage() { return text("deletemessage", "Delete message"); }
	public static String getEmail() { return text("email", "Email"); }
	public static String getEnterAndConfirmNewPass() { return text("enterandconfirmnewpass", "Enter and confirm new pass"); }
	public static String getEnterCurrentPass() { return text("entercurrentpass", "Enter current pass"); }
	public static String getEnterLoginAndPassword() { return text("enterloginandpassword", "Enter login and password"); }
	public static String getEnterText() { return text("entertext", "Enter text"); }
	/**
	 * The key is "envoyer" as written, so the settings must use that exact key for this text.
	 */
	public static String getEnvoyer() { return text("envoyer", "Send"); }
	public static String getErrorTitle() { return text("errortitle", "Error"); }
	public static String getFollow() { return text("follow", "Follow"); }
	public static String getFollowers() { return text("followers", "Followers"); }
	public static String getFollowing() { return text("following", "Following"); }
	public static String getHistorical() { return text("historical", "Historical"); }
	public static String getHistoricalCoupons() { return text("historicalcoupons", "Historical coupons"); }
	public static String getLogin() { return text("login", "Login"); }
	public static String getLogout() { return text("logout", "Logout"); }
	public static String getMarkAsReadMessage() { return text("markasreadmessage", "Mark as read message"); }
	public static String getModify() { return text("modify", "Modify"); }
	public static String getMyGifts() { return text("mygifts", "My gifts"); }
	/**
	 * Like every getter here, the default is used only when "mypushs" is absent from "languages".
	 */
	public static String getMyPushs() { return text("mypushs", "My pushs"); }
	public static String getNewMessage() { return text("newmessage", "New message"); }
	public static String getNewPassword() { return text("newpassword", "New password"); }
	public static String getNo() { return text("no", "No"); }
	public static String getNoGiftsComeBackLater() { return text("nogiftscomebacklater", "No gifts come back later"); }
	public static String getNoGiftsRedeemed() { return text("nogiftsredeemed", "No gifts redeemed"); }
	public static String getNoPushs() { return text("nopushs", "No pushs"); }
	public static String getNoRedeemedForTheMoment() { return text("noredeemedforthemoment", "No redeemed for the moment"); }
	public static String getNoResults() { return text("noresults", "No results"); }
	public static String getNoSpecialCharactersAndSpacesAllowed() { return text("nospecialcharactersandspacesallowed", "No special characters and spaces allowed"); }
	public static String getNoSavedCoupons() { return text("nosavedcoupons", "No saved coupons"); }
	public static String getNothingToRedeem() { return text("nothingtoredeem", "Nothing to redeem"); }
	public static String getOk() { return text("ok", "OK"); }
	public static String getOldPassword() { return text("oldpassword", "Old password"); }
	public static String getPassNotTheSame() { return text("passnotthesame", "Pass not the same"); }
	public static String getPassword() { return text("password", "Password"); }
	public static String getPlay() { return text("play", "Play"); }
	/**
	 * The default includes the trailing dots, since it is returned verbatim.
	 */
	public static String getPullToRefreshLoading() { return text("pulltorefreshloading", "Loading..."); }
	public static String getPushSettings() { return text("pushsettings", "Push settings"); }
	/**
	 * "[TITLE]" is kept in the returned text; nothing here replaces it.
	 */
	public static String getRedeemNow() { return text("redeemnow", "Redeem now [TITLE]"); }
	public static String getRefineResults() { return text("refineresults", "Refine results"); }
	public static String getSave() { return text("save", "Save"); }
	public static String getSaveCoupon() { return text("savecoupon", "Save coupon"); }
	public static String getSavedCoupons() { return text("savedcoupons", "Saved coupons"); }
	public static String getSettings() { return text("settings", "Settings"); }
	public static String getSignup() { return text("signup", "Signup"); }
	public static String getSomethingWrongHappened() { return text("somethingwronghappened", "Something wrong happened. Please retry."); }
	public static String getSpacesNotAllowed() { return text("spacesnotallowed", "Spaces not allowed"); }
	/**
	 * "[TITLE]" is kept here too, so the caller sees the raw placeholder unless it fills it.
	 */
	public static String getTheCouponHadBeenRedeemed() { return text("thecouponhadbeenredeemed", "The coupon [TITLE] has been redeemed"); }
	public static String getTweetsString() { return text("tweetsstring", "Tweets"); }
	public static String getUnblockUser() { return text("unblockuser", "Unblock user"); }
	public static String getUserSearchApply() { return text("usersearchapply", "User search apply"); }
	public static String getUserSearchClear() { return text("usersearchclear", "User search clear"); }
	public static String getYes() { return text("yes", "Yes"); }
	public static String getYourMessage() { return text("yourmessage", "Your message"); }
	/**
	 * Whatever the surrounding getters are about, this one only maps the "name" key to the default
	 * "Name".
	 */
	public static String getName() { return text("name", "Name"); }
	public static String getTerms() { return text("terms", "Terms of use"); }
	public static String getFillRequiredFields() { return text("fillrequiredfields", "Please fill in the required fields"); }
	public static String getCredits() { return text("credits", "Credits"); }
	/**
	 * Last of the simple getters; adding a text means adding one more line of this form with a new
	 * lower-case key.
	 */
	public static String getSearchMembers() { return text("searchmembers", "Search members"); }
}
