/*
 * Builds a row of three text buttons (favourite, share and comments) and shows only those in the
 * section's enabled-index list. Each click goes to the reader's ArticleDetailToolbarListener.
 * initUI must run before any setter, since the setters work on the buttons it creates. The
 * favourite button takes its selected look from the value the listener returns.
 */
package com.obvizo.v2.core.articles.detail.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

import java.util.List;

/**
 * Toolbar of the detail readers: favourite, share and comments buttons (indexes 0, 1 and 2 of
 * the section's detail toolbar buttons), each reported to the reader's listener.
 */
public abstract class ArticleDetailBaseToolbar extends LinearLayout {

	/** What the reader does on the toolbar's buttons. */
	public interface ArticleDetailToolbarListener {
		/** Toggles the item's favourite state; returns the new one. */
		boolean onFavoriteClicked();

		void onShareClicked();

		void onCommentsClicked();
	}

	protected TextView mFavoriteButton, mShareButton, mCommentButton;
	/**
	 * Indexes of the buttons the section allows: 0 favourite, 1 share, 2 comments.
	 */
	private List<Integer> mEnabledButtons;

	public ArticleDetailBaseToolbar(Context context) {
		super(context);
	}

	public ArticleDetailBaseToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initUI(Activity activity, String sectionId, final ArticleDetailToolbarListener listener) {
		setGravity(Gravity.CENTER);
		// Read before the addButton calls, which check each button's index against it.
		mEnabledButtons = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId);
		int color = NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId);
		// The favourite button's selected look follows the state the listener returns after
		// toggling.
		mFavoriteButton = addButton(0, R.string.article_toolbar_favorite, color, new OnClickListener() {
			@Override
			public void onClick(View v) {
				setFavoriteSelected(listener.onFavoriteClicked());
			}
		});
		mShareButton = addButton(1, R.string.article_toolbar_share, color, new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onShareClicked();
			}
		});
		mCommentButton = addButton(2, R.string.comments_post, color, new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCommentsClicked();
			}
		});
	}

	private TextView addButton(int index, int textRes, int color, OnClickListener listener) {
		TextView button = new TextView(getContext());
		button.setText(textRes);
		button.setTextColor(color);
		button.setGravity(Gravity.CENTER);
		int padding = getResources().getDimensionPixelSize(R.dimen.navbar_button_padding);
		button.setPadding(padding, padding, padding, padding);
		button.setOnClickListener(listener);
		// Buttons the section does not enable are GONE, so they take no room in the row.
		button.setVisibility(mEnabledButtons.contains(index) ? VISIBLE : GONE);
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return button;
	}

	public void setFavoriteSelected(boolean selected) {
		mFavoriteButton.setSelected(selected);
		mFavoriteButton.setText(selected ? R.string.article_toolbar_favorite_selected : R.string.article_toolbar_favorite);
		// The selected state adds a translucent white background, alpha 60 of 255.
		mFavoriteButton.setBackgroundColor(selected ? Color.argb(60, 255, 255, 255) : Color.TRANSPARENT);
	}

	public void setShareEnabled(boolean enabled) {
		mShareButton.setEnabled(enabled);
		// A disabled share button stays visible at half opacity.
		mShareButton.setAlpha(enabled ? 1f : 0.5f);
	}

	/**
	 * @param useGone hides the button with GONE (its room is freed) rather than INVISIBLE
	 * @param count the item's number of comments, shown on the button
	 */
	public void showCommentButton(boolean show, boolean useGone, int count) {
		mCommentButton.setText(getResources().getString(R.string.article_toolbar_comments, count));
		// Shown only when asked and when the section enables index 2; the count text is updated
		// even while hidden.
		mCommentButton.setVisibility(show && mEnabledButtons.contains(2) ? VISIBLE : (useGone ? GONE : INVISIBLE));
	}

	public void showCommentButtonUsingVisibilityGone(boolean show, int count) {
		showCommentButton(show, true, count);
	}
}
