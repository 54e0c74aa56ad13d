/*
 * A list cell for visual-style articles that shows a title, subtitle, summary, image, an author
 * line with a text avatar, and a call-to-action. Each constructor inflates the same layout into
 * the inherited content container. initUI then finds every child view, colors the info block with
 * the cell background, applies the section fonts and, for right-to-left sections, right-aligns the
 * text and author row. The getters only return the references stored by initUI, so calling them
 * before initUI gives null. The nested params class extends the shared per-section parameters with
 * the author font and the show-author flag.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.GBNativeAd;
import com.obvizo.zicabazac.R;

public class ArticleListVisuelsCell extends CommonCell2
    {

	protected AuthorDefaultAvatarView mAuthorAvatar;
	protected LinearLayout mAuthorContainer;
	protected GBTextView mAuthorText;
	protected GBTextView mTitle;

	protected GBTextView mSubtitle;

	protected GBTextView mSummary;

	private GBTextView mCta;

	private ImageView mIcon;
	
	protected ViewGroup mInfosContainer;

	private GBNativeAd mAd;

	public ArticleListVisuelsCell(Context context)
	{
		super(context);
		LayoutInflater.from(context).inflate(R.layout.article_list_visuels_cell, mContent, true);
	}

	public ArticleListVisuelsCell(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.article_list_visuels_cell, mContent, true);
	}

	public ArticleListVisuelsCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.article_list_visuels_cell, mContent, true);
	}

	public void initUI(ArticleListVisuelsCellUIParams params)
	{
		// Only border and divider settings go to the base here. The cell background color is
		// applied to the info container below, not passed to the base.
		super.initUI(params.mBorderColor, params.mDividerType, params.mDividerColor);

		mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.article_title);
		mSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.article_subtitle);
		mSummary = (GBTextView) findViewById(com.obvizo.v2.R.id.article_summary);
		mIcon = (ImageView) findViewById(com.obvizo.v2.R.id.article_icon);
		mAuthorText = (GBTextView) findViewById(com.obvizo.v2.R.id.cell_text_infos);
		mAuthorAvatar = (AuthorDefaultAvatarView) findViewById(com.obvizo.v2.R.id.cell_author_avatar);
		mAuthorContainer = (LinearLayout) findViewById(com.obvizo.v2.R.id.cell_author_container);
		mInfosContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.cell_infos_container);
		mCta = (GBTextView) findViewById(com.obvizo.v2.R.id.article_cta);
		
		// Only the info block gets the background color, so parts of the layout outside it keep
		// their own background.
		mInfosContainer.setBackgroundColor(params.mCellBackgroundColor);
		mTitle.setGBSettingsFont(params.mTitleFont);
		mSubtitle.setGBSettingsFont(params.mSubtitleFont);
		// The summary has no font of its own in the params and reuses the subtitle font.
		mSummary.setGBSettingsFont(params.mSubtitleFont);
		mAuthorText.setGBSettingsFont(params.mAuthorFont);
		// The avatar text size is a fixed value, not one read from the section settings.
		mAuthorAvatar.setTextSize(17);
		// Right alignment is combined with vertical centering so each text keeps its vertical
		// position when flipped. The author container is aligned too, which moves the avatar and
		// the author text together.
		if (params.mIsRtl) 
		{
			mTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			mSubtitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			mSummary.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			mAuthorContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
	}

	public GBTextView getAuthorText()
	{
		return mAuthorText;
	}

	/**
	 * 
	 * @return the avatar view with text (not a custom one)
	 */
	public AuthorDefaultAvatarView getAuthorAvatar()
	{
		return mAuthorAvatar;
	}

	public ViewGroup getAuthorContainer()
	{
		return mAuthorContainer;
	}

	public GBTextView getTitleView()
	{
		return mTitle;
	}

	public GBTextView getSubtitleView()
	{
		return mSubtitle;
	}

	public GBTextView getSummaryView()
	{
		return mSummary;
	}

	public ImageView getIconView() 
	{
		return mIcon;
	}
	
	public GBTextView getCtaView() 
	{
		return mCta;
	}
	
	public GBNativeAd getAd() 
	{
		return mAd;
	}
	
	public static class ArticleListVisuelsCellUIParams extends CommonListCellBaseUIParameters
	{
		public boolean mShowAuthor;
		public GBSettingsFont mAuthorFont;

		@Override
		public ArticleListVisuelsCellUIParams generateParameters(String sectionId)
		{
			super.generateParameters(sectionId);

			mAuthorFont = Settings.getGbsettingsSectionsAuthorfont(sectionId);
			mShowAuthor = Settings.getGbsettingsSectionsShowauthor(sectionId);

			return this;
		}
	}

}
