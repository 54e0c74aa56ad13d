/*
 * Stacks an initials label on a grey oval under a circular RoundedImageView, both filling the
 * frame. setAvatarUI always sets the initials, then either shows the image view and has
 * DataManager load the URL into it, or clears and hides the image so the initials disc shows
 * through. Every constructor runs init, so both children exist before setAvatarUI or setTextSize
 * is called.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;

/**
 * Round author avatar: the author's picture when there is one, else the initials of the author's
 * name on a coloured disc.
 */
public class AuthorDefaultAvatarView extends FrameLayout {

	private RoundedImageView mImage;
	private TextView mInitials;

	public AuthorDefaultAvatarView(Context context) {
		super(context);
		init(context);
	}

	public AuthorDefaultAvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AuthorDefaultAvatarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mInitials = new TextView(context);
		mInitials.setGravity(Gravity.CENTER);
		mInitials.setTextColor(Color.WHITE);
		GradientDrawable disc = new GradientDrawable();
		disc.setShape(GradientDrawable.OVAL);
		disc.setColor(Color.GRAY);
		mInitials.setBackground(disc);
		// Added first, so it lies beneath the image view, which is added after it and draws on
		// top.
		addView(mInitials, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mImage = new RoundedImageView(context);
		mImage.setScaleType(RoundedImageView.ScaleType.CENTER_CROP);
		// Radius 1 makes RoundedImageView clip to a corner radius of half the smaller side, a
		// circle when the view is square.
		mImage.setImageRadius(1f);
		addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAvatarUI(String imageUrl, String authorName) {
		// The initials are set in both branches, so they are current behind the picture as well.
		mInitials.setText(getInitials(authorName));
		if (Utils.isStringValid(imageUrl)) {
			mImage.setVisibility(VISIBLE);
			DataManager.instance().loadItemImage(imageUrl, mImage, null);
		} else {
			// Clearing the drawable drops a picture loaded for an earlier author, e.g. when the
			// view is reused for someone without one.
			mImage.setImageDrawable(null);
			mImage.setVisibility(GONE);
		}
	}

	/**
	 * Size of the initials, in sp.
	 */
	public void setTextSize(int sizeSp) {
		mInitials.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
	}

	/**
	 * First letters of the first two words, e.g. "Jane Doe" gives "JD".
	 */
	static String getInitials(String name) {
		StringBuilder initials = new StringBuilder();
		if (name != null) {
			// Trimming first keeps leading blanks from making an empty first word; "  ana maria
			// luz" gives "AM". An all-blank name splits to one empty string, which the isEmpty
			// check skips, giving "".
			for (String word : name.trim().split("\\s+")) {
				if (!word.isEmpty() && initials.length() < 2) {
					initials.append(Character.toUpperCase(word.charAt(0)));
				}
			}
		}
		return initials.toString();
	}
}
