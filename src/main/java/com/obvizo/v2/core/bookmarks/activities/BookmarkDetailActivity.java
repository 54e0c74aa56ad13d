package com.obvizo.v2.core.bookmarks.activities;

import android.content.Intent;

import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader of the favourites: the saved articles (a video's page as the video readers show it)
 * of the "items_ids" extra, opened at the one of "selectedItem", styled by the bookmarks section
 * of "sectionIndex".
 */
public class BookmarkDetailActivity extends ArticleDetailToolbarUpActivity {

	@Override
	protected void readItems(Intent intent) {
		mSectionId = intent.getStringExtra("sectionIndex");
		List<String> ids = intent.getStringArrayListExtra("items_ids");
		// Without the extra, the first id is taken as selected.
		int selected = intent.getIntExtra("selectedItem", 0);
		// Only the upper bound is checked: a negative index throws. Out of range gives no selected
		// id, and mSelectedIndex keeps its prior value.
		String selectedId = ids != null && selected < ids.size() ? ids.get(selected) : null;
		mArticles = new ArrayList<GBArticle>();
		// The order is that of getFavoriteItems, not of ids. Non-articles are dropped, so the
		// index counts only kept articles.
		for (GBItem item : DataManager.instance().getFavoriteItems()) {
			if (item instanceof GBArticle && ids != null && ids.contains(item.getId())) {
				if (item.getId().equals(selectedId)) {
					// Taken before the add, so it is the index the article gets.
					mSelectedIndex = mArticles.size();
				}
				mArticles.add((GBArticle) item);
			}
		}
	}
}
