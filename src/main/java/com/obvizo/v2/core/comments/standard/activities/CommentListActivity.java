/*
 * Loads an item's comments from a url in the intent and shows them in a recycler list under a
 * collapsed navbar. loadComments reads and parses the JSON in the background and then, on the main
 * thread, fills the adapter and keeps the post url that the answer gives. The post button stays
 * hidden until an answer holds a valid post url. It opens CommentPostActivity for a result, and a
 * RESULT_OK return loads the comments again.
 */
package com.obvizo.v2.core.comments.standard.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.comments.standard.adapters.CommentListRecyclerAdapter;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.models.content.GBComment;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of an item, read from its comments url ({"comments": [...], "postUrl": url}),
 * with a navbar button that opens CommentPostActivity; a posted comment reloads the list.
 */
public class CommentListActivity extends GBNavbarActivity {

	private static final String TAG = "CommentListActivity";
	/**
	 * Request code matched in onActivityResult to recognise the post screen's return.
	 */
	private static final int REQUEST_POST = 1;

	/**
	 * mPostUrl is null until an answer has been read, and the post button stays hidden while it is
	 * not valid.
	 */
	private String mCommentsUrl, mItemId, mItemTitle, mPostUrl;
	private CommentListRecyclerAdapter mAdapter;
	private View mPostButton;

	/**
	 * The keys must match the getStringExtra calls in onCreate.
	 */
	public static Intent createIntent(Context context, String sectionId, String itemId, String itemTitle, String commentsUrl) {
		return new Intent(context, CommentListActivity.class).putExtra("sectionId", sectionId).putExtra("itemId", itemId)
				.putExtra("itemTitle", itemTitle).putExtra("commentsUrl", commentsUrl);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCommentsUrl = getIntent().getStringExtra("commentsUrl");
		mItemId = getIntent().getStringExtra("itemId");
		mItemTitle = getIntent().getStringExtra("itemTitle");

		GBRecyclerView list = new GBRecyclerView(this);
		list.setBackgroundColor(Settings.getGbsettingsSectionCommentsListbackgroundcolor(mSectionId));
		// The top padding clears the collapsed navbar; with clipToPadding off, rows scroll up
		// under the navbar instead of being cut at the padding.
		list.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);
		list.setClipToPadding(false);
		mAdapter = new CommentListRecyclerAdapter(this, mSectionId);
		list.setGBAdapter(mAdapter);
		mContent.addView(list);

		mNavBar.setTitle(mItemTitle, true);
		mNavBar.addLeftButton(CommonNavbarButton.createBackButton(this, mSectionId), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPostButton = CommonNavbarButton.createTextButton(this, mSectionId, getString(R.string.comments_post), 15);
		// Hidden until loadComments finds a valid post url, so posting is not offered before the
		// answer says where to post.
		mPostButton.setVisibility(View.GONE);
		mNavBar.addRightButton(mPostButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent post = new Intent(CommentListActivity.this, CommentPostActivity.class).putExtra("postCommentUrl", mPostUrl)
						.putExtra("itemId", mItemId).putExtra("itemTitle", mItemTitle).putExtra("sectionId", mSectionId);
				startActivityForResult(post, REQUEST_POST);
				overridePendingTransition(R.anim.swipe_in_bottom_to_top, 0);
			}
		});
		loadComments();
	}

	@Override
	public boolean isNavbarCollapsed() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return reloads; any other result leaves the list as it is.
		if (requestCode == REQUEST_POST && resultCode == RESULT_OK) {
			loadComments();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Counted on every resume, including returns from the post screen.
		StatsManager.getInstance().trackPageView("Comments");
	}

	/** Reads the comments in the background, then shows them and offers posting when allowed. */
	private void loadComments() {
		new AsyncTask<String, Void, JsonNode>() {
			@Override
			protected JsonNode doInBackground(String... urls) {
				try {
					HttpResult result = GBNetworkManager.instance().get(urls[0], null);
					// A non-2xx answer or any exception gives null, which onPostExecute ignores,
					// leaving the list and the button as they were.
					return result.is2XX() ? new ObjectMapper().readTree(result.getDownloadStream()) : null;
				} catch (Exception e) {
					GBLog.e(TAG, "Comments not read from " + urls[0], e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(JsonNode answer) {
				if (answer == null) {
					return;
				}
				List<GBComment> comments = new ArrayList<GBComment>();
				// path() gives a missing node when the key is absent, and iterating that node
				// yields no comments.
				for (JsonNode node : answer.path("comments")) {
					comments.add(new GBComment(node));
				}
				mAdapter.addListData(comments, true);
				// Null when the answer has no postUrl, as the default passed here.
				mPostUrl = Settings.getString(answer, "postUrl", null);
				mPostButton.setVisibility(Utils.isStringValid(mPostUrl) ? View.VISIBLE : View.GONE);
			}
		}.execute(mCommentsUrl);
	}
}
