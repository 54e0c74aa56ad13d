/*
 * A list cell that puts an article slideshow layout inside the content area it inherits, then
 * shapes that layout from per-section settings in initUI. The constructors only inflate the
 * layout. initUI applies the base border, divider and background settings, looks up the title,
 * subtitle, call-to-action and thumbnail views, aligns text for right-to-left, sizes or hides room
 * for the thumbnail, and applies fonts. The getters return the references that initUI stores, so
 * they stay null until initUI has run.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class ArticleListSlideshowCell2 extends CommonCell2
{
	protected GBTextView mTitle;

	protected GBTextView mSubtitle;

	private GBTextView mCta;

	public ImageView mIcon;

	public ArticleListSlideshowCell2(Context context)
	{
		super(context);
		// The layout is attached to mContent, so the superclass constructor must already have
		// created that container.
		LayoutInflater.from(context).inflate(R.layout.article_list_slideshow_cell_2, mContent, true);
	}

	public ArticleListSlideshowCell2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.article_list_slideshow_cell_2, mContent, true);
	}

	public ArticleListSlideshowCell2(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.article_list_slideshow_cell_2, mContent, true);
	}

	public void initUI(ArticleListClassicCellUIParams params)
	{
		super.initUI(params.mBorderColor, params.mDividerType, params.mDividerColor, params.mSectionId, params.mCellBackgroundColor);
		addCommonPadding();

		mTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.article_title);
		mSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.article_infos);
		if (params.mIsRtl) 
		{
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}
		
		// The thumbnail position picks one of two icon views from the layout, and only that one is
		// shown and sized below; the other is not touched here.
		mIcon = (ImageView) findViewById(params.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? com.obvizo.v2.R.id.article_icon_left : com.obvizo.v2.R.id.article_icon_right);
		mCta = (GBTextView) findViewById(com.obvizo.v2.R.id.article_cta);
		
		// The same params object is changed in place, but the new size only takes effect once
		// setLayoutParams is called on the icon.
		ViewGroup.LayoutParams iconLayoutParams = mIcon.getLayoutParams();
		if (params.mShowThumb) 
		{
			mIcon.setVisibility(View.VISIBLE);
			
			// A format other than SQUARE or WIDE keeps the icon size from the layout XML.
			switch(params.mThumbFormat)
			{
			case SQUARE:
				iconLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_square_w);
				iconLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_square_h);
				break;
				
			case WIDE:
				iconLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_rectangle_w);
				iconLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_rectangle_h);
				break;
				
			default: break;
			}
			
			mIcon.setLayoutParams(iconLayoutParams);
		}
		else 
		{
			// With no thumbnail, the content is made at least as tall as a square thumbnail and
			// the text is centered vertically in that height.
			mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_square_h));
			mContent.setGravity(Gravity.CENTER_VERTICAL);
		}

		mTitle.setGBSettingsFont(params.mTitleFont);
		mSubtitle.setGBSettingsFont(params.mSubtitleFont);
	}

	public GBTextView getTitleView()
	{
		return mTitle;
	}

	public GBTextView getSubtitleView()
	{
		return mSubtitle;
	}

	public ImageView getIconView() 
	{
		return mIcon;
	}
	
	public GBTextView getCtaView() 
	{
		return mCta;
	}
	
	/**
	 * It adds no fields. generateParameters fills the base fields for the section and returns
	 * this, so it can be chained straight after the constructor.
	 */
	public static class ArticleListClassicCellUIParams extends CommonListCellBaseUIParameters
	{
		@Override
		public ArticleListClassicCellUIParams generateParameters(String sectionId)
		{
			super.generateParameters(sectionId);
			return this;
		}
	}

}
